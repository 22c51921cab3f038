/*
 * Group that re-sorts its children by depth before every draw.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.interfaces.Orderable;

import java.util.Comparator;

/**
 * 战场图层：每帧按 Orderable.getOderY() 排序子对象，y 大的先画（在下面）；
 * 不是 Orderable 的（如 Anchor）画在最上面，保持添加顺序
 */
public class GameGroup extends com.badlogic.gdx.scenes.scene2d.Group {
	private static final Comparator<Actor> comparator = new Comparator<Actor>() {
		@Override
		public int compare(Actor a, Actor b) {
			// Comparing b before a gives descending order, so y 100 draws before y 20; actors that
			// are not Orderable get negative infinity and sort last.
			return Float.compare(getOderY(b), getOderY(a));
		}
	};

	private static float getOderY(Actor actor) {
		return actor instanceof Orderable ? ((Orderable) actor).getOderY() : Float.NEGATIVE_INFINITY;
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// Sorting reorders the child array itself, so child indices can change every frame.
		getChildren().sort(comparator);
		super.drawChildren(batch, parentAlpha);
	}
}
