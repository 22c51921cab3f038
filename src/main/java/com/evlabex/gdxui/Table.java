/*
 * Builds a scene2d table from a JSON description. It applies position and size, and an optional id
 * is registered in the shared id map. Each entry of children is built through ActorBuilder, named
 * after its key and added as a cell. Width and height changes are reported to an ActorInterface
 * parent through reSize.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class Table extends com.badlogic.gdx.scenes.scene2d.ui.Table implements ActorInterface {

	public Table() {
		super();
	}

	public Table(Skin skin) {
		super(skin);
	}

	public Table(SkinFactory factory, JSONObject property,
			Map<String, Actor> idMap) {
		super(factory.getSkin(ActorBuilder.getSkinName(property)));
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
			// With a row value, a new table row begins after every rowcount children; for row 3
			// and seven children, row() runs after the 3rd and 6th. A row of 0 makes the modulo
			// throw, and the catch below then leaves the later children unadded.
			boolean row=false;
			int rowcount=1;
			if(property.has("row")){
				rowcount=property.getInt("row");
				row=true;
			}
			if (property.has("children")) {
				final JSONObject children = property.getJSONObject("children");
				Iterator<String> iterator = children.keys();
				int index=0;
				while (iterator.hasNext()) {
					String cname = iterator.next();
					index++;
					JSONObject child=children.getJSONObject(cname);
					Actor actor=ActorBuilder.from(factory, child, idMap);
					actor.setName(cname);
					add(actor);
					if(row){
						if(index%rowcount==0){
							row();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure stops setup here but still returns the partly built table.
			e.printStackTrace();
		}
	}
	@Override
	public void setWidth(float width) {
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
