/*
 * Coin animation that starts action 0 on creation and removes itself from its parent once the
 * animation reports it has ended. zf and isAI are stored as public fields for other code to read.
 */
package com.evdevel.boateffect;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

/**
 * 开局旋转的金币,播完设定的次数后自行移除
 */
public class CoinEffect extends ArcticAction {

	public int zf;// 为2时己方先操作
	public boolean isAI;

	public CoinEffect(Anim[] anims, TextureRegion tr, int zf, boolean isAI) {
		super(anims, tr);
		this.zf = zf;
		this.isAI = isAI;
		playAction(0);
	}

	@Override
	protected void onActEnd(int animindex, float delta) {
		super.onActEnd(animindex, delta);
		// isEnd turns true once the loop count set by the screen has run out.
		if (isEnd())
			remove();
	}
}
