/*
 * Extends the scene2d image button with a constructor that reads a JSON description. The
 * description names a style, which is looked up through the SkinFactory, and may also give a
 * position, size and id. The size setters ask an ActorInterface parent to re-lay out.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

public class ImageButton extends com.badlogic.gdx.scenes.scene2d.ui.ImageButton implements ActorInterface {

	public ImageButton(Drawable imageUp, Drawable imageDown,
			Drawable imageChecked) {
		super(imageUp, imageDown, imageChecked);
	}

	public ImageButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp, imageDown);
	}

	public ImageButton(Drawable imageUp) {
		super(imageUp);
	}

	public ImageButton(ImageButtonStyle style) {
		super(style);
	}

	public ImageButton(Skin skin, String styleName) {
		super(skin, styleName);
	}

	public ImageButton(Skin skin) {
		super(skin);
	}
	public ImageButton(SkinFactory factory, JSONObject property, Map<String, Actor> idMap) {
		// The style is fetched before the try block, so a failure there is thrown to the caller
		// instead of being printed.
		super(factory.getStyle(ActorBuilder.getStyle(property), ImageButtonStyle.class));
		try {
			if (property.has("x"))
				setX((float) property.getDouble("x"));
			if (property.has("y"))
				setY((float) property.getDouble("y"));
			if (property.has("width"))
				setWidth((float) property.getDouble("width"));
			if (property.has("height"))
				setHeight((float) property.getDouble("height"));
			// The id entry lets other code find this button in idMap once the tree is built.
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
	 * The button has nothing of its own to re-lay out, so the call ends here.
	 */
	@Override
	public void reSize() {
		
	}

}
