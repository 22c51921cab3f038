/*
 * Scene2d text field built either directly from text and a skin or style, or from a JSON
 * description. In the JSON case, text and style come through the skin factory, and position, size
 * and an id entry in the shared map are applied. Width and height changes trigger reSize on a
 * parent that implements ActorInterface.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class TextField extends com.badlogic.gdx.scenes.scene2d.ui.TextField
		implements ActorInterface {

	public TextField(String text, Skin skin, String styleName) {
		super(text, skin, styleName);

	}

	public TextField(String text, Skin skin) {
		super(text, skin);

	}

	public TextField(String text, TextFieldStyle style) {
		super(text, style);

	}

	public TextField(SkinFactory factory, JSONObject property,
			Map<String, Actor> idMap) {
		super(ActorBuilder.getText(property), factory.getStyle(
				ActorBuilder.getStyle(property), TextFieldStyle.class));
		// Settings applied before an exception stay; the rest are skipped and the trace is
		// printed.
		try {
			if (property.has("x"))
				setX((float) property.getDouble("x"));
			if (property.has("y"))
				setY((float) property.getDouble("y"));
			if (property.has("width"))
				setWidth((float) property.getDouble("width"));
			if (property.has("height"))
				setHeight((float) property.getDouble("height"));
			if (property.has("id")) {
				idMap.put(property.getString("id"), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setWidth(float width) {
		// Lets a container parent such as VerticalGroup lay its children out again.
		super.setWidth(width);
		Actor actor = getParent();
		if (actor != null && actor instanceof ActorInterface) {
			((ActorInterface) actor).reSize();
		}
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		Actor actor = getParent();
		if (actor != null && actor instanceof ActorInterface) {
			((ActorInterface) actor).reSize();
		}
	}

	@Override
	public void reSize() {

	}

}
