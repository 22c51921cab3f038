/*
 * Table used as a layout block with an optional background image and a selected flag. Once any
 * actor is added with wrap true, every later layout first resizes the table to its preferred size,
 * so it grows with its content.
 */
package com.evdevel.gdx.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.tablelayout.Cell;

/**
 * 布局块（Table），可带背景图，可选中
 */
public class Division extends Table {
	private boolean selected;
	// 为true时随内容改变大小
	private boolean wrap;

	public Division() {
	}

	public Division(Skin skin) {
		super(skin);
	}

	/**
	 * 以bg为背景，大小取bg的大小
	 */
	public Division(TextureRegion bg) {
		setBackground(new TextureRegionDrawable(bg));
		setSize(bg.getRegionWidth(), bg.getRegionHeight());
	}

	/**
	 * wrap为true：Division随内容撑开（TitleBar不设大小，靠它）
	 */
	public Cell add(Actor actor, boolean wrap) {
		// Once set, wrap stays true for all later layouts; adding with false never clears it.
		if (wrap)
			this.wrap = true;
		return add(actor);
	}

	@Override
	public void layout() {
		if (wrap)
			setSize(getPrefWidth(), getPrefHeight());
		super.layout();
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
