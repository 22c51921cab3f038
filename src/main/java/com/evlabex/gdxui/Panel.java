/*
 * Wraps a Table in a ScrollPane, so actors added to the Panel go into the table and can scroll.
 * addActor and removeActor are redirected to the table, and only the pane is added to the
 * underlying Group. Resizing the Panel resizes the pane to match and asks a parent that implements
 * ActorInterface to reSize.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class Panel extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface {
	private com.badlogic.gdx.scenes.scene2d.ui.Table table;
	private ScrollPane pane;
	public Panel(Skin skin) {
		table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		pane = new ScrollPane(table ,skin);
		// With childrenOnly, the table and the pane are not hit targets themselves, and only their
		// children receive touches.
		table.setTouchable(Touchable.childrenOnly);
		pane.setTouchable(Touchable.childrenOnly);
		// super.addActor is needed because this class's own addActor sends actors into the table.
		super.addActor(pane);
	}

	public Panel(ScrollPane.ScrollPaneStyle style) {
		table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		pane = new ScrollPane(table, style);
		table.setTouchable(Touchable.childrenOnly);
		pane.setTouchable(Touchable.childrenOnly);
		super.addActor(pane);
	}
	
	public Panel(SkinFactory factory,JSONObject property,Map<String, Actor> idMap) {
		table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		table.setTouchable(Touchable.childrenOnly);
		try {
			pane = new ScrollPane(table,factory.getStyle(ActorBuilder.getStyle(property),ScrollPane.ScrollPaneStyle.class));
			pane.setTouchable(Touchable.childrenOnly);
			super.addActor(pane);
			
			// Here id is registered before the geometry keys, and any failure is rethrown as a
			// RuntimeException instead of being printed.
			if(property.has("id"))
				idMap.put(property.getString("id"), this);
			
			if(property.has("x"))
				setX((float) property.getDouble("x"));
			if(property.has("y"))
				setY((float) property.getDouble("y"));
			if(property.has("width"))
				setWidth((float) property.getDouble("width"));
			if(property.has("height"))
				setHeight((float) property.getDouble("height"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	@Override
	public void addActor(Actor actor) {
		// Table.add puts the actor in a new cell of the current row, so the table's layout decides
		// where it goes.
		table.add(actor);
	}
	@Override
	public boolean removeActor(Actor actor) {
		return table.removeActor(actor);
	}
	
	@Override
	public void setWidth(float width){
		super.setWidth(width);
		// The pane follows the Panel's size, so the scroll viewport matches the Panel's bounds.
		pane.setWidth(width);
		Actor actor = getParent();
		if(actor != null && actor instanceof ActorInterface){
			((ActorInterface)actor).reSize();
		}
	}
	@Override
	public void setHeight(float height){
		super.setHeight(height);
		pane.setHeight(height);
		Actor actor = getParent();
		if(actor != null && actor instanceof ActorInterface){
			((ActorInterface)actor).reSize();
		}
	}
	@Override
	public void reSize() {
		
	}

	public void setStyle(ScrollPane.ScrollPaneStyle style) {
		pane.setStyle(style);
	}
	
	
}
