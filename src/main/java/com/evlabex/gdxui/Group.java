/*
 * A scene2d group that may paint a background drawable behind its children and can be built from a
 * JSON description of position, size, id and named children. Each child comes from ActorBuilder,
 * is named after its key and is added in the order the keys are iterated. Size changes, and reSize
 * calls coming from children, are passed up to an ActorInterface parent. The group never resizes
 * itself to fit its children.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class Group extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface {
	private Drawable background;
	public Group() {
		super();
	}
	public Group(TextureRegion bg) {
		this.background = new TextureRegionDrawable(bg);
		// The group takes the region's pixel size; for example, a 256 by 128 region gives a 256 by
		// 128 group.
		setSize(bg.getRegionWidth(), bg.getRegionHeight());
	}
	public Group(SkinFactory factory, JSONObject property, Map<String, Actor> idMap) {
		super();
		try {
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
			if (property.has("children")) {
				JSONObject children = property.getJSONObject("children");
				Iterator<String> iterator = children.keys();
				while (iterator.hasNext()) {
					String cname = iterator.next();
					JSONObject child = children.getJSONObject(cname);
					Actor actor = ActorBuilder.from(factory, child, idMap);
					actor.setName(cname);
					addActor(actor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			// Tints the background with the actor colour and fades it by the inherited alpha; for
			// example, colour alpha 0.5 under parent alpha 0.8 draws at 0.4.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		// Children are drawn after the background, so they appear on top of it.
		super.draw(batch, parentAlpha);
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
	@Override
	public void reSize() {
		Actor parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
		
	}
	public void setBackground(Drawable background) {
		this.background = background;
	}
	public Drawable getBackground() {
		return background;
	}

}
