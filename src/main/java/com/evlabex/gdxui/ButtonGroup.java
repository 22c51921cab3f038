/*
 * Holds a set of buttons both as scene2d children and inside a libgdx ButtonGroup, so that group's
 * checked-state rules apply to exactly the buttons shown here. It can be built empty or from a
 * JSON description. That description supplies the x, y, width, height, id and children keys. Each
 * child is made by ActorBuilder and passed through addActor. Size changes and reSize calls are
 * handed up to the parent when it implements ActorInterface.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class ButtonGroup extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface {
	/**
	 * Tracks checked state for each button added; addActor and removeActor keep it in step with
	 * the child list.
	 */
	com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup group;
	public ButtonGroup() {
		super();
		group = new com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup();
	}
	/**
	 * Builds the group from its JSON description; only button children are kept.
	 */
	public ButtonGroup(SkinFactory factory, JSONObject property, Map<String, Actor> idMap) {
		super();
		group = new com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup();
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
					System.err.println(cname);
					JSONObject child = children.getJSONObject(cname);
					Actor actor = ActorBuilder.from(factory, child, idMap);
					// The child's name is its key in the children object.
					actor.setName(cname);
					addActor(actor);
				}
			}
		} catch (Exception e) {
			// A JSON error stops the rest of the description from being read; properties applied
			// before it stay set.
			e.printStackTrace();
		}
	}
	
	
	/*
	 * 			**************
	 * 			*  overwrite  *
	 * 			**************
	 */
	@Override
	public void addActor(Actor actor) {
		// Actors that are not buttons are dropped without being shown or reported.
		if(actor instanceof Button){
			super.addActor(actor);
			if(actor instanceof Button){
				group.add((Button) actor);
			}
		}
	}
	@Override
	public boolean removeActor(Actor actor) {
		if(actor instanceof Button){
			group.remove((Button) actor);
			return super.removeActor(actor);
		}else{
			return false;
		}
	}
	public void setWidth(float width) {
		super.setWidth(width);
		Actor parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}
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

}
