/*
 * Tutorial step dialog. make builds the backdrop from the game atlas, and the constructor keeps
 * step before calling initLayout, which needs it to pick the region. The single button always
 * hides the dialog; only at step 6 does it also send the player's id as leaveteach.
 */
package com.evlabex.gdxui.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.gui.Division;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.HomeScreen;
import com.evlabex.gdxui.TextButton;

/**
 * 新手引导：显示第step步的提示图（teach图集的"teach"+step），按钮关闭；
 * 最后一步(6)关闭时通知服务器离开教学(leaveteach)
 */
public class TeachDialog extends BaseDialog {
	private Game game;
	private int step;

	public TeachDialog(Game game, Res<TextureAtlas> teach, Drawable backdrop, int step) {
		super(backdrop);
		this.game = game;
		this.step = step;
		initLayout(teach);
	}

	@Override
	public void init() {
		setFillParent(true);
		clear();
	}

	public void initLayout(Res<TextureAtlas> teach) {
		// step must already be set here; step 3, for example, uses the region named teach3.
		Division layout = new Division(teach.res.findRegion("teach" + step));
		TextButton ok = new TextButton("知道了");
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
				if (step == 6) {
					try {
						// The dialog is hidden before sending, so a JSON error only prints and the
						// dialog stays closed.
						game.send("leaveteach", new JSONObject().put("id", HomeScreen.id));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// expand with bottom pushes the button to the lower edge of the background, 20 units above
		// it.
		layout.add(ok).expand().bottom().padBottom(20);
		add(layout);
	}

	public static TeachDialog make(Game game, Res<TextureAtlas> teach, Res<TextureAtlas> gameAtlas, int step) {
		NinePatch patch = new NinePatch(gameAtlas.res.findRegion("206"), 5, 5, 5, 5);
		Drawable backdrop = new NinePatchDrawable(patch);
		return new TeachDialog(game, teach, backdrop, step);
	}
}
