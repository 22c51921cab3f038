/*
 * Applies the Label pattern to the scene2d List. Items and style come from the JSON property
 * through ActorBuilder and the SkinFactory, then optional geometry keys and an id are applied.
 * Width or height changes ask a parent that implements ActorInterface to reSize.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class List extends com.badlogic.gdx.scenes.scene2d.ui.List implements ActorInterface {

	public List(Object[] items,ListStyle style) {
		super(items, style);
	}

	public List(Object[] items, Skin skin, String styleName) {
		super(items, skin, styleName);
	}

	public List(Object[] items, Skin skin) {
		super(items, skin);
	}
	
	public List(SkinFactory factory,JSONObject property,Map<String, Actor> idMap) {
		super(ActorBuilder.getItems(property), factory.get(ActorBuilder.getStyle(property), ListStyle.class));
		
		// A key that throws stops the remaining keys, including id registration, and the exception
		// is only printed.
		try {
			if(property.has("x"))
				setX((float) property.getDouble("x"));
			if(property.has("y"))
				setY((float) property.getDouble("y"));
			if(property.has("width"))
				setWidth((float) property.getDouble("width"));
			if(property.has("height"))
				setHeight((float) property.getDouble("height"));
			if(property.has("id"))
				idMap.put(property.getString("id"), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setWidth(float width){
		// The parent is notified after the size is stored, so its reSize sees the new value.
		super.setWidth(width);
		Actor actor = getParent();
		if(actor != null && actor instanceof ActorInterface){
			((ActorInterface)actor).reSize();
		}
	}
	@Override
	public void setHeight(float height){
		super.setHeight(height);
		Actor actor = getParent();
		if(actor != null && actor instanceof ActorInterface){
			((ActorInterface)actor).reSize();
		}
	}
	@Override
	public void reSize() {
		
	}

}
