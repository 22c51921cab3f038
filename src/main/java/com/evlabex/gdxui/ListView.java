/*
 * setAdapter rebuilds the row group from the adapter, and adapterListener later adds or removes
 * single rows. Changes only set the update flag. The group's overridden draw then runs
 * scrollPane.layout once before drawing and, in select mode, scrolls to maxY, so layout waits for
 * the next frame. Every adapter row shares clickListener, which plays a sound and passes the
 * clicked row to onClickListener.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.xyxm.screens.LoadingScreen;

/**
 * Scrollable list whose rows come from an Adapter. The four-argument constructor stacks rows
 * vertically and the three-argument one horizontally. Exactly one of table and horizontalTable is
 * non-null, and every method branches on which one.
 */
public class ListView extends com.badlogic.gdx.scenes.scene2d.Group{
	private HorizontalGroup horizontalTable;//横排listview
	private VerticalGroup table;//竖排listview
	private ScrollPanel scrollPane;//有滚动条的listview
	
	private OnClickListener onClickListener;
	private Adapter<?> adapter;

	private float rowPadHeight;//行间距
	private boolean selectModel = false;//永远定位在最下边
	private boolean settopModel = false;//永远定位在最上边
	private boolean update = false;//是否需要更新
	private boolean isrename = true;//是否重新为actor命名
	
	/**
	 * 
	 * @param width
	 * @param height
	 * @param rowPadHeight 间距
	 * @param isrename
	 */
	public ListView(final float width,final float height,final float rowPadHeight,final boolean isrename) {
		// The anonymous subclass applies pending changes in draw, so several adds in one frame
		// cost a single layout.
		table = new VerticalGroup(){
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				if(update){
					update = false;
					scrollPane.layout();
					if(selectModel){
						// Scrolling to maxY after layout keeps the bottom row in view.
						scrollPane.setScrollY(scrollPane.maxY);
					}
					if(settopModel){
					}
				}
				super.draw(batch, parentAlpha);
			}
		};
		this.isrename = isrename;
		table.setGravity(VerticalGroup.TOP | VerticalGroup.CENTER);
		table.setMargin(rowPadHeight);
		
		scrollPane = new ScrollPanel(table);
		scrollPane.setWidth(width);
		scrollPane.setHeight(height);
		// The ListView takes the scroll pane's size, so both report the same bounds.
		setSize(scrollPane.getWidth(), scrollPane.getHeight());
		
		addActor(scrollPane);
		this.rowPadHeight = rowPadHeight;
	}
	
	
	public ListView(final float width,final float height,final float rowPadHeight) {
		// Uses the same deferred-layout draw as the vertical constructor, but lays rows out side
		// by side.
		horizontalTable = new HorizontalGroup(){
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				if(update){
					update = false;
					scrollPane.layout();
					if(selectModel){
						scrollPane.setScrollY(scrollPane.maxY);
					}
					if(settopModel){
					}
				}
				super.draw(batch, parentAlpha);
			}
		};
		this.isrename = isrename;
		horizontalTable.setMargin(rowPadHeight);
		
		scrollPane = new ScrollPanel(horizontalTable);
		scrollPane.setWidth(width);
		scrollPane.setHeight(height);
		setSize(scrollPane.getWidth(), scrollPane.getHeight());
		
		addActor(scrollPane);
		this.rowPadHeight = rowPadHeight;
	}

	
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	/**@return 有滚动条的Scrollpane 用来设置滚动条样式*/
	public ScrollPanel getScrollPane() {
		return scrollPane;
	}

	public void setAdapter(Adapter<?> adapter) {
		if(this.adapter != null){
			// Detaching the old adapter stops its add and remove events from reaching this view.
			this.adapter.setAdapterListener(null);
		}
		this.adapter = adapter;
		// The adapter must not be null, since it is used here at once.
		this.adapter.setAdapterListener(adapterListener);
		if(table != null){
			// Clearing and zeroing the size lets the group regrow from the new rows alone.
			table.clear();
			table.setSize(0, 0);
		}else if(horizontalTable != null){
			horizontalTable.clear();
			horizontalTable.setSize(0, 0);
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			Actor actor = adapter.getView(i);
			if(isrename)
			actor.setName(i+"");
			actor.addListener(clickListener);
			if(table != null){
				table.addActor(actor);
			}else if(horizontalTable != null){
				horizontalTable.addActor(actor);
			}
		}
		if(table != null){
			// The group is set as the pane's widget again and laid out at once, without waiting
			// for the deferred draw path.
			scrollPane.setWidget(table);
		}else if(horizontalTable != null){
			scrollPane.setWidget(horizontalTable);
		}
		scrollPane.layout();
	}

	Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {
		// Receives single-row changes from the current adapter after setAdapter.
		@Override
		public void add(int index) {
			// The new row is appended at the end whatever the index, and it is not renamed.
			Actor actor = adapter.getView(index);
			actor.addListener(clickListener);	
			if(table != null){
				table.addActor(actor);
			}else if(horizontalTable != null){
				horizontalTable.addActor(actor);
			}
			update = true;
		}

		
		
		@Override
		public void remove(int index) {
			Array<Actor> children;
			if(table != null){
				children = table.getChildren();
			}else{
				children = horizontalTable.getChildren();
			}
			// Out-of-range indices, such as -1 or the child count, are ignored and leave update
			// unchanged.
			if(children.size > index && index > -1){
				children.get(index).remove();
				update = true;
			}
		}
	};
	
	/**
	 * One instance is shared by every adapter row. touchDown and touchUp only pass through to
	 * ClickListener.
	 */
	ClickListener clickListener = new ClickListener(){

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			return super.touchDown(event, x, y, pointer, button);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The sound plays only when a listener is set. getListenerActor returns the row that
			// holds this listener, not the inner actor that was touched.
			if(onClickListener != null){
				LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
				onClickListener.onClick(event.getListenerActor());
			}
		}
	};
	public void remove(Actor actor){
		if(table != null){
			// update is set only if the actor really was a child of the group.
			if(table.removeActor(actor)){
				update = true;
			}
		}else if(horizontalTable != null){
			if(horizontalTable.removeActor(actor)){
				update = true;
			}
		}
	}
	
	public void add(Actor actor){
		if(table != null){
			// Unlike adapter rows, actors added here get no click listener and no name.
			table.addActor(actor);
		}else if(horizontalTable != null){
			horizontalTable.addActor(actor);
		}
		update = true;
	}

	public Adapter<?> getAdapter() {
		return adapter;
	}


	public void setSelectModel(boolean selectModel) {
		this.selectModel = selectModel;
	}


	public void settopModel(boolean settopModel) {
		this.settopModel = settopModel;
	}

}
