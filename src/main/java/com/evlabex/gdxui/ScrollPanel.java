/*
 * ScrollPane that caches its maximum vertical scroll in a public field after every layout; until
 * the first layout, maxY stays 0.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * ScrollPane，公开 maxY（最大滚动距离），每次 layout 后更新
 */
public class ScrollPanel extends ScrollPane {
	public float maxY;

	public ScrollPanel(Actor widget) {
		super(widget);
	}

	@Override
	public void layout() {
		super.layout();
		maxY = getMaxY();
	}
}
