/*
 * Lays its children out in one horizontal row, left to right in child order. Neighbours are
 * separated by margin, the row is shifted by offx and offy, and it is aligned inside the group by
 * a gravity made of OR-ed bit flags. Adding or removing a child, resizing the group, and a reSize
 * call from a child all rerun layout. Layout also fits the group to the row and, when the size
 * changed, asks an ActorInterface parent to re-lay out. A background drawable can be painted
 * behind the row, and the group can be built from a JSON description.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class HorizontalGroup extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface {
	/**
	 * Alignment flags, combined with |, as in TOP | RIGHT. Combinations that have no case of their
	 * own in layout, such as LEFT alone or BOTTOM | LEFT, fall to the default bottom-left
	 * placement.
	 */
	public static final int CENTER = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 8;
	public static final int BOTTOM = 16;
	protected int gravity = CENTER;
	protected float margin = 5;
	/**
	 * 向y轴的便宜值
	 */
	public float offy;
	/**
	 * 向x轴的便宜值,都是以gravity的中点或起点为坐标原点
	 */
	public float offx = 0;
	
	//是否要求大小等于content的大小
	private boolean wrapcontent = false;
	private Drawable background;
	public HorizontalGroup() {
		super();
	}
	public HorizontalGroup(TextureRegion bg) {
		this.background = new TextureRegionDrawable(bg);
		setSize(bg.getRegionWidth(), bg.getRegionHeight());
	}

	public HorizontalGroup(SkinFactory factory, JSONObject property, Map<String, Actor> idMap) {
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
			if (property.has("id"))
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

	/*
	 * **************
	 * * overwrite * **************
	 */

	public void addActor(Actor actor) {

		super.addActor(actor);
		// Every child is repositioned at once, so each add costs a full layout pass.
		layout();
	}

	public boolean removeActor(Actor actor) {
		if (super.removeActor(actor)) {
			layout();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes a child without re-laying out the row, unlike removeActor.
	 */
	public void superRemoveActor(Actor actor) {
		super.removeActor(actor);
	}

	public void layout() {
		Array<Actor> actors = getChildren();
		if (actors.size == 0)
			return;
		float width = getWidth();
		float height = getHeight();
		float maxh = height;
		// content width, starting at the x offset
		float w = offx;
		for (Actor actor : actors) {
			if (actor.getHeight() > maxh)
				maxh = actor.getHeight();
			w += actor.getWidth() + margin;
		}
		// Drops the margin counted after the last child, so w is offx plus the child widths plus
		// one margin per gap.
		w -= margin;
		float ow = width;
		float oh = height;

		if (!wrapcontent) {
			// Without wrapcontent the group only grows: it keeps its size unless the row or the
			// tallest child is larger.
			width = Math.max(w, width);
			height = Math.max(maxh, height);
		} else {
			// With wrapcontent the group takes exactly the row's size, which may shrink it.
			width = w;
			height = maxh;
		}
		// The superclass setters are used so that sizing the group here does not call layout
		// again.
		super.setWidth(width);
		super.setHeight(height);
		float x = 0;
		switch (gravity) {
		case CENTER:
			// Example: margin 5, offx 0, children 40 and 60 wide, group 200 wide. Then w = 105, x
			// starts at 47.5, and the second child sits at 47.5 + 45 = 92.5.
			x = (width - w) / 2;
			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY((height - actor.getHeight()) / 2 + offy);
				x += actor.getWidth() + margin;
			}
			break;
		case CENTER | LEFT:
			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY((height - actor.getHeight()) / 2 + offy);
				x += actor.getWidth() + margin;
			}
			break;
		case RIGHT:
		case RIGHT | BOTTOM:
			x = width - w;
			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY(offy);
				x += actor.getWidth() + margin;
			}
			break;
		case RIGHT | CENTER:
			x = width - w;
			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY((height - actor.getHeight()) / 2 + offy);
				x += actor.getWidth() + margin;
			}
			break;
		case TOP:
		case TOP | LEFT:
			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY(height - actor.getHeight() + offy);
				x += actor.getWidth() + margin;
			}
			break;
		case TOP | CENTER:
			x = (width - w) / 2;
			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY(height - actor.getHeight() + offy);
				x += actor.getWidth() + margin;
			}
			break;
		case TOP | RIGHT:
			x = width - w;
			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY(height - actor.getHeight() + offy);
				x += actor.getWidth() + margin;
			}
			break;
		case BOTTOM | CENTER:
			x = (width - w) / 2;
			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY(offy);
				x += actor.getWidth() + margin;
			}
			break;

		default:

			for (Actor actor : actors) {
				actor.setX(offx + x);
				actor.setY(offy);
				x += actor.getWidth() + margin;
			}
			break;

		}
		// A parent is asked to re-lay out only when the size actually changed, so it is not
		// notified when nothing moved.
		if(ow!=width||oh!=height){
			Actor parent = getParent();
			if(parent!=null&&parent instanceof ActorInterface){
				((ActorInterface) parent).reSize();
			}
		}
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		// Layout may enlarge the width just set so the row fits, or, with wrapcontent, replace it
		// with the row's width.
		layout();
		Actor parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
		Actor parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
	@Override
	public void reSize() {
		layout();
	}
	/**
	 * This setter and the ones below take effect only at the next layout pass; they don't
	 * reposition children themselves.
	 */
	public void setMargin(float margin) {
		this.margin = margin;
	}
	public float getMargin() {
		return margin;
	}
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	public int getGravity() {
		return gravity;
	}
	public void setBackground(Drawable background) {
		this.background = background;
	}
	public void setOffx(float offx) {
		this.offx = offx;
	}
	public void setWrapcontent(boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
	}
}
