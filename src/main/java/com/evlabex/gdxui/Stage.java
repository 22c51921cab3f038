/*
 * Builds a scene2d Stage from a JSON property object, with size and aspect setting read through
 * ActorBuilder. It then builds each entry of the children object with ActorBuilder.from and adds
 * it to the stage. One constructor takes a Skin and the other a SkinFactory, and both otherwise
 * follow the same steps. The id maps to the root group rather than to the Stage.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class Stage extends com.badlogic.gdx.scenes.scene2d.Stage implements ActorInterface {

	public Stage() {
		super();
	}

	public Stage(float width, float height, boolean keepAspectRatio,
			SpriteBatch batch) {
		super(width, height, keepAspectRatio, batch);
	}

	public Stage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}
	private int id;

	public Stage(Skin skin,JSONObject property,Map<String, Actor> idMap) {
		super(ActorBuilder.getStageWidth(property), ActorBuilder.getStageHeight(property), ActorBuilder.isStagekeepAspectRatio(property));
		try {
			// x and y move the root group, which shifts every child with it.
			if(property.has("x"))
				getRoot().setX((float) property.getDouble("x"));
			if(property.has("y"))
				getRoot().setY((float) property.getDouble("y"));
			
			if(property.has("id"))
				idMap.put(property.getString("id"),getRoot());
			
			// Without a children key the stage is left empty.
			if(!property.has("children"))
				return;
			JSONObject children = property.getJSONObject("children");
			Iterator<String> iterator = children.keys();
			while (iterator.hasNext()) {
				String cname = iterator.next();
				JSONObject child = children.getJSONObject(cname);
				// Passing idMap down lets nested actors register their ids in the same map.
				Actor actor = ActorBuilder.from(skin, child, idMap);
				// Each child's JSON key becomes its actor name.
				actor.setName(cname);
				this.addActor(actor);
			}
		} catch (Exception e) {
			// A failing child stops the loop, and the children already added stay on the stage.
			e.printStackTrace();
		}

	}
	public Stage(SkinFactory factory,JSONObject property,Map<String, Actor> idMap) {
		super(ActorBuilder.getStageWidth(property), ActorBuilder.getStageHeight(property), ActorBuilder.isStagekeepAspectRatio(property));
		try {
			if(property.has("x"))
				getRoot().setX((float) property.getDouble("x"));
			if(property.has("y"))
				getRoot().setY((float) property.getDouble("y"));
			
			if(property.has("id"))
				idMap.put(property.getString("id"),getRoot());
			
			if(!property.has("children"))
				return;
			JSONObject children = property.getJSONObject("children");
			Iterator<String> iterator = children.keys();
			while (iterator.hasNext()) {
				String cname = iterator.next();
				JSONObject child = children.getJSONObject(cname);
				Actor actor = ActorBuilder.from(factory, child, idMap);
				actor.setName(cname);
				this.addActor(actor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void reSize() {
		
	}

}
