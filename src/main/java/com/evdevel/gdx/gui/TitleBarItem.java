/*
 * A tab made of two stacked Divisions, one with the selected background and one with the
 * unselected background. Each shows the same title, as a Label when titleName is a String or as an
 * Image when it is a TextureRegion. setSelected makes one Division visible and hides the other.
 * The preferred size is the largest of the superclass size and the two style regions. The style
 * must be set before getPrefWidth, getPrefHeight and init run, which is the order both
 * constructors follow.
 */
package com.evdevel.gdx.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.Res;

public  class TitleBarItem extends Division {
	private Object titleName;
	private TitleBarItemStyle style;
	public Division seldiv, noseldiv;
	private boolean isSelected;
	private Actor noselTitle, selTitle;

	public TitleBarItem(Object titleName, Skin skin) {
		super(skin);
		this.titleName = titleName;
		// setStyle must come before getPrefWidth and getPrefHeight, because both read
		// style.selected and style.noselected.
		this.setStyle(skin.get(TitleBarItemStyle.class));
		this.setWidth(getPrefWidth());
		this.setHeight(getPrefHeight());
		init();
	}

	public TitleBarItem(Object titleName, Skin skin, String styleName) {
		super(skin);
		this.titleName = titleName;
		this.setStyle(skin.get(styleName, TitleBarItemStyle.class));
		this.setWidth(getPrefWidth());
		this.setHeight(getPrefHeight());
		init();
	}

	/**
	 * Each call builds new Divisions and adds them as actors again.
	 */
	public void init() {
		seldiv = new Division(style.selected);
		seldiv.setTouchable(Touchable.enabled);

		noseldiv = new Division(style.noselected);
		noseldiv.setTouchable(Touchable.enabled);

		if (titleName instanceof String) {
			noselTitle = new Label((CharSequence) titleName, Res.skin.res);
			selTitle = new Label((CharSequence) titleName, Res.skin.res);
		} else if (titleName instanceof TextureRegion) {
			noselTitle = new Image((TextureRegion) titleName);
			selTitle = new Image((TextureRegion) titleName);
		}

		noseldiv.add(noselTitle);
		seldiv.add(selTitle);

		// seldiv is added after noseldiv, so it draws on top. Both stay visible until setSelected
		// is first called.
		addActor(noseldiv);
		addActor(seldiv);
	}

	public void setMarginTop(float marginTop) {
		// This needs init to have run, because it looks up the title cells that init created.
		noseldiv.getCell(noselTitle).padTop(marginTop);
		seldiv.getCell(selTitle).padTop(marginTop);
	}

	@Override
	public void setSelected(boolean selected) {
		isSelected = selected;
		if (isSelected) {
			seldiv.setVisible(true);
			noseldiv.setVisible(false);
		} else {
			seldiv.setVisible(false);
			noseldiv.setVisible(true);
		}

	}

	@Override
	public boolean isSelected() {

		return isSelected;
	}

	public void setStyle(TitleBarItemStyle style) {
		if (style == null) {
			throw new IllegalArgumentException("style cannot be null.");
		}
		this.style = style;
	}

	@Override
	public float getPrefWidth() {
		float width = super.getPrefWidth();

		// For example, with a superclass width of 40, a selected width of 64 and a noselected
		// width of 60, the result is 64.
		if (style.selected != null) {
			width = Math.max(width, style.selected.getRegionWidth());
		}
		if (style.noselected != null) {
			width = Math.max(width, style.noselected.getRegionWidth());
		}
		return width;
	}

	@Override
	public float getPrefHeight() {
		float height = super.getPrefHeight();

		if (style.selected != null) {
			height = Math.max(height, style.selected.getRegionHeight());
		}

		if (style.noselected != null) {
			height = Math.max(height, style.noselected.getRegionHeight());
		}

		return height;
	}

	/**
	 * Either region may be null; getPrefWidth and getPrefHeight then skip it.
	 */
	static class TitleBarItemStyle {

		public TextureRegion selected;

		public TextureRegion noselected;

		public TitleBarItemStyle(TextureRegion selected, TextureRegion noselected) {
			super();
			this.selected = selected;
			this.noselected = noselected;
		}

		public TitleBarItemStyle() {
			super();
		}
	}
}
