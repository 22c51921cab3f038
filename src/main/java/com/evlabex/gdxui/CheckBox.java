/*
 * Gives the scene2d check box a constructor that reads its text and named style from a JSON
 * description, plus an optional position, size and id, and makes size changes ask an
 * ActorInterface parent to re-lay out.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class CheckBox extends com.badlogic.gdx.scenes.scene2d.ui.CheckBox implements ActorInterface {

	public CheckBox(String text, CheckBoxStyle style) {
		super(text, style);
	}

	public CheckBox(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public CheckBox(String text, Skin skin) {
		super(text, skin);
	}
	
	public CheckBox(SkinFactory factory, JSONObject property, Map<String, Actor> idMap) {
		// Text and style are resolved before the body runs, so a failure there is not caught by
		// the try block below.
		super(ActorBuilder.getText(property), factory.getStyle(ActorBuilder.getStyle(property), CheckBoxStyle.class));
		try {
			// No parent exists yet during construction, so the size setters here only set the
			// size.
			if (property.has("x"))
				setX((float) property.getDouble("x"));
			if (property.has("y"))
				setY((float) property.getDouble("y"));
			if (property.has("width"))
				setWidth((float) property.getDouble("width"));
			if (property.has("height"))
				setHeight((float) property.getDouble("height"));
			if(property.has("id"))
				idMap.put(property.getString("id"), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		Actor parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		Actor parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}
	/**
	 * The check box has nothing of its own to re-lay out, so the call ends here.
	 */
	@Override
	public void reSize() {
		
	}

}
