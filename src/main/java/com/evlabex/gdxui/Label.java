/*
 * Wraps the scene2d Label so it can be built either from a skin or from a JSON property object,
 * and so that size changes reach its parent. The JSON constructor gets text and style through
 * ActorBuilder and the SkinFactory, then applies optional x, y, width and height keys and
 * registers itself in idMap under its id. setWidth and setHeight store the size, then call reSize
 * on a parent that implements ActorInterface.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class Label extends com.badlogic.gdx.scenes.scene2d.ui.Label implements ActorInterface {

	public Label(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public Label(CharSequence text, Skin skin, String fontName, Color color) {
		super(text, skin, fontName, color);
	}

	public Label(CharSequence text, Skin skin, String fontName,
			String colorName) {
		super(text, skin, fontName, colorName);
	}

	public Label(CharSequence text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public Label(CharSequence text, Skin skin) {
		super(text, skin);
	}
	public Label(CharSequence text) {
		// The skin comes from Res.skin.res, not from the caller.
		super(text, Res.skin.res);
	}
	public Label(CharSequence text, String stylename) {
		super(text, Res.skin.res,stylename);
	}

	public Label(SkinFactory factory,JSONObject property,Map<String, Actor> idMap) {
		super(ActorBuilder.getText(property), factory.get(ActorBuilder.getStyle(property), LabelStyle.class));
		// Keys are applied in the order x, y, width, height, id. If one throws, the later ones are
		// skipped and the exception is only printed, so the label can end up partly configured.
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
		super.setWidth(width);
		// getParent is null until the label is added to a group, so sizes set in the constructor
		// notify no one.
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
