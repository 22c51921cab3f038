/*
 * Lays out TitleBarItem tabs in a row or a column and keeps exactly one selected. The first item
 * added starts selected, and later items start unselected. Each item is named by its insertion
 * index and given the shared clickListener. A click moves the selection to that item and notifies
 * titleBarListener. When click is false, clicks change nothing. When repeat is true, clicking the
 * item that is already selected deselects and reselects it and notifies again.
 */
package com.evdevel.gdx.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TitleBar  extends Division {
	private TitleBarListener titleBarListener;
	private TitleBarItem currentTitleBar;
	private int index;
	private boolean click ;
	private boolean repeat ;
	
	private int paddingLeft;
	
	public TitleBar() {
		this(true);
	}
	public TitleBar(boolean click){
		this(click,false);
	}
	public TitleBar(boolean click,boolean repeat){
		this.click=click;
		this.repeat=repeat;
	}
	/**
	 * vertical is unboxed, so it must not be null.
	 */
	public void addTitleBarItem(TitleBarItem titleBarItem,Boolean vertical,float margin){
		if(currentTitleBar==null){
			currentTitleBar=titleBarItem;
			currentTitleBar.setSelected(true);
		}else{
			titleBarItem.setSelected(false);
			if(!click){
				titleBarItem.setSelected(false);
			}
		}
		if (vertical) {
			add(titleBarItem,true).padTop(margin).row();
		} else {
			add(titleBarItem,true).padLeft(margin);
		}

		// Names run "0", "1", "2", and so on, in the order items are added to this bar.
		titleBarItem.setName(String.valueOf(index++));
		titleBarItem.addListener(clickListener);
	}
	
	public void addTitleBarItem(TitleBarItem titleBarItem){
		// By default the item goes in the same row, with 2.5 units of left padding.
		addTitleBarItem(titleBarItem, false, 2.5f);
	}
	
	
	/**
	 * This field initializer runs before any constructor body, so the listener exists before the
	 * first addTitleBarItem call.
	 */
	ClickListener clickListener=new SingleClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if(click){
				TitleBarItem titleBarComponent = (TitleBarItem)event.getListenerActor();
				/**
				 * 点击第一个标签 已经为选中状态
				 * 整体标签区域点击不能 选中标签离开重进
				 */
				if(!titleBarComponent.isSelected()||repeat){
					// The old item is deselected before currentTitleBar is replaced, so only the
					// new item ends up selected.
					currentTitleBar.setSelected(false);
					currentTitleBar=titleBarComponent;
					currentTitleBar.setSelected(true);
					if(titleBarListener!=null){
						titleBarListener.changeTitleBarItem(titleBarComponent);
					}
				}
			}
		}
	};
	
	public boolean isClick() {
		return click;
	}
	
	
	public void setClick(boolean click) {
		this.click = click;
	}

	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}
	
	public static interface TitleBarListener{
		public void changeTitleBarItem(Actor titleBarComponent);
	}
	
	
	public int getPaddingLeft() {
		return paddingLeft;
	}
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	
	public TitleBarItem getCurrentTitleBar(){
		return currentTitleBar;
	}
}
