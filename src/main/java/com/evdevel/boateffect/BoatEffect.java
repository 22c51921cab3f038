/*
 * Animation actor that starts action 0 in its constructor, so callers never have to start it;
 * setRow and setCol only store a grid position.
 */
package com.evdevel.boateffect;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

/**
 * 战船效果(弹道、爆炸、道具、攻击提示),创建后即播放动作0
 */
public class BoatEffect extends ArcticAction {

	private int row, col;

	public BoatEffect(Anim[] anims, TextureRegion tr) {
		super(anims, tr);
		playAction(0);
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setCol(int col) {
		this.col = col;
	}
}
