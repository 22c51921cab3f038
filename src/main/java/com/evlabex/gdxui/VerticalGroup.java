/*
 * Group that stacks its children in one column, first child on top, separated by margin. It
 * re-lays them whenever a child is added or removed or a size is set. Layout only grows the group,
 * and gravity, a combination of bit flags, picks the alignment, with offx and offy shifting
 * everything. Size changes call reSize on an ActorInterface parent. Drawing adds an optional
 * background and culls children against the area from setCullingArea.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

public class VerticalGroup extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface {

	/**
	 * Alignment flags combined with |. Layout handles only specific combinations such as CENTER |
	 * LEFT or TOP | RIGHT; any other value, including bare LEFT or BOTTOM, falls to the default of
	 * left-aligned from the bottom.
	 */
	public static final int CENTER = 1;
	public static final int TOP = 8;
	public static final int BOTTOM = 16;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	protected int gravity = CENTER;
	/**
	 * Vertical gap between neighbouring children, not added above the top child or below the
	 * bottom child; setMargin does not re-lay the children by itself.
	 */
	protected float margin = 5;
	Rectangle cullingArea;
	private Drawable background;
	public float offx,offy;
	public VerticalGroup() {

	}

	public VerticalGroup(TextureRegion bg) {
		// Sized to the region so the background fills it exactly; children added later can only
		// grow it.
		background = new TextureRegionDrawable(bg);
		setSize(bg.getRegionWidth(), bg.getRegionHeight());
	}

	public VerticalGroup(SkinFactory skinFactory, JSONObject property,
			Map<String, Actor> idMap) {
		// Each child from the JSON is added through addActor, so the column is laid out again
		// after every one. Unlike the other builders, no skin is applied to the group itself.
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
			if (property.has("children")) {
				final JSONObject children = property.getJSONObject("children");
				Iterator<String> iterator = children.keys();
				while (iterator.hasNext()) {
					String cname = iterator.next();
					JSONObject child=children.getJSONObject(cname);
					Actor actor=ActorBuilder.from(skinFactory, child, idMap);
					actor.setName(cname);
					addActor(actor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}
	@Override
	public boolean removeActor(Actor actor) {
		if(super.removeActor(actor)){
			layout();
			return true;
		}
		return false;
	}

	public void layout() {
		Array<Actor> children = getChildren();
		if (children.size == 0)
			return;

		float width = getWidth();
		float height = getHeight();

		// prefWidth is the larger of the current width and the widest child; prefHeight is the
		// children's heights plus a margin between each pair. The group is resized through Group's
		// own setters, since the overrides here would call layout again.
		float prefHeight = 0;
		float prefWidth = width;
		float ow = width;
		float oh = height;
		for (Actor child : children) {
			if (child.getWidth() > prefWidth) {
				prefWidth = child.getWidth();
			}
			prefHeight += child.getHeight() + margin;
		}
		prefHeight -= margin;
		width = Math.max(prefWidth, width);
		height = Math.max(prefHeight, height);
		super.setWidth(width);
		super.setHeight(height);
		// Children are placed from the last one upward, so the first child ends on top. For
		// heights 20 and 30, margin 5, height 100 and CENTER, prefHeight is 55, the last child
		// sits at 22.5 and the first at 57.5.
		float y = offy;
		switch (gravity) {
		case CENTER | LEFT:
			y = (height - prefHeight) / 2 + offy;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX(offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		// RIGHT, RIGHT | BOTTOM and BOTTOM | CENTER start at offy, the bottom of the group; right
		// edges line up on prefWidth, which equals width after the max above.
		case RIGHT:
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX(prefWidth - child.getWidth()+offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		case CENTER:
			y = (height - prefHeight) / 2+offy;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX((width - child.getWidth()) / 2+offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;

		case CENTER | RIGHT:
			y = (height - prefHeight) / 2+offy;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX(prefWidth - child.getWidth()+offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		case TOP:
		case TOP | LEFT:
			y = height - prefHeight+offy;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX(offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		case RIGHT | BOTTOM:
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX(prefWidth - child.getWidth()+offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		case TOP | RIGHT:
			y = height - prefHeight+offy;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX(prefWidth - child.getWidth()+offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		case TOP | CENTER:
			y = height - prefHeight+offy;
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX((width - child.getWidth()) / 2+offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		case BOTTOM | CENTER:
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX((width - child.getWidth()) / 2+offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		default:
			for (int i = children.size - 1; i > -1; i--) {
				Actor child = children.get(i);
				child.setX(offx);
				child.setY(y);
				y += child.getHeight() + margin;
			}
			break;
		}

		// An unchanged size needs no relayout above, so the parent is told only when this layout
		// resized the group.
		if (ow == width && oh == height)
			return;
		Actor parent = getParent();
		if (parent != null && parent instanceof ActorInterface) {
			((ActorInterface) parent).reSize();
		}
	}

	/**
	 * Background is tinted by the actor's color with parentAlpha and drawn over the full bounds
	 * before the children.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setWidth(float width) {
		// Lays the column out for the new width, then notifies the parent even if layout already
		// did, so the parent can run reSize twice.
		super.setWidth(width);
		layout();
		Actor parent = getParent();
		if (parent != null && parent instanceof ActorInterface) {
			((ActorInterface) parent).reSize();
		}
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
		Actor parent = getParent();
		if (parent != null && parent instanceof ActorInterface) {
			((ActorInterface) parent).reSize();
		}
	}

	@Override
	public void reSize() {
		layout();
	}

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

	// Draws children using the culling area kept by setCullingArea.
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		parentAlpha *= getColor().a;
		SnapshotArray<Actor> children = getChildren();
		Actor[] actors = children.begin();
		// The culling rectangle is in this group's local coordinates, matching the children's x
		// and y; an overlap test with inclusive edges decides which children draw.
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			// Draw children only if inside culling area.
			float cullLeft = cullingArea.x;
			float cullRight = cullLeft + cullingArea.width;
			float cullBottom = cullingArea.y;
			float cullTop = cullBottom + cullingArea.height;
			// With a transform, the batch already holds this group's matrix, so children draw at
			// their own coordinates; flush sends those draws before the matrix is reset.
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					if (x <= cullRight && y <= cullTop && x + child.getWidth() >= cullLeft
							&& y + child.getHeight() >= cullBottom) {
						child.draw(batch, parentAlpha);
					}
				}
				batch.flush();
			} else {
				// Without a transform, each drawn child is moved by the group's position for its
				// draw and then put back, while the group's own position is zeroed and restored
				// afterwards.
				float offsetX = getX();
				float offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					if (x <= cullRight && y <= cullTop && x + child.getWidth() >= cullLeft
							&& y + child.getHeight() >= cullBottom) {
						child.setX(x + offsetX);
						child.setY(y + offsetY);
						child.draw(batch, parentAlpha);
						child.setX(x);
						child.setY(y);
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			// No culling, draw all children.
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;
					child.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				float offsetX = getX();
				float offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					child.setX(x + offsetX);
					child.setY(y + offsetY);
					child.draw(batch, parentAlpha);
					child.setX(x);
					child.setY(y);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		children.end();
	}
	public void setCullingArea(Rectangle cullingArea) {
		// Group gets the area as well, and the same reference kept here is read by drawChildren;
		// null turns culling off.
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}
}
