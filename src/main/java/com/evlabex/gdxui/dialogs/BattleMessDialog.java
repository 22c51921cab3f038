/*
 * Builds the in-battle menu: a sound toggle, an exit button and a close button laid out on a
 * caller-given background. The sound toggle uses LoadingScreen.musicVol as shared state, reading
 * it on each click and switching the game, the sound pool and every named music track together
 * between volume 0 and 1. Exit opens a confirmation dialog. Confirming ends an AI battle locally
 * by reporting a loss, stopping its music and popping the screen, or otherwise sends a loss
 * through BattleScreen. isAI picks which screen's atlas and instance are used.
 */
package com.evlabex.gdxui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.gui.Division;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.BattleScreen;
import com.evdevel.xyxm.screens.BattleScreenAI;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;
import com.evlabex.gdxui.VerticalGroup;

public class BattleMessDialog extends BaseDialog {
	private Game game;
	private Label content;
	public boolean isAI;

	public BattleMessDialog(Game game, TextureRegion region,
			Drawable drawable, boolean isAI) {
		// BaseDialog's constructor calls the init() override below before the fields here are set.
		// isAI is assigned after the listeners are built, which works because they read the field
		// only when clicked.
		super(drawable);
		this.game = game;
		init(region);
		this.isAI = isAI;
	}
	/**
	 * Replaces the base setup so build() is skipped; the real layout is made by init(region) once
	 * the constructor has set game.
	 */
	@Override
	public void init() {
		setFillParent(true);
		clear();
	}

	public void init(TextureRegion region) {
		Division layout = new Division(region);
		VerticalGroup ver = new VerticalGroup();
		ver.setMargin(10);
		add(layout);
		final TextButton shengyin = new TextButton("声音关");
		final TextButton exit = new TextButton("退出战斗");
		TextButton close = new TextButton("", "close");
		close.setPosition(100, 100);
		ver.addActor(shengyin);
		ver.addActor(exit);
		layout.add(ver).padTop(-30);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});
		float c_vol = LoadingScreen.musicVol;
		// The button names the action it will take: "声音开" (sound on) while muted, "声音关" (sound
		// off) otherwise.
		if (c_vol == 0) {
			shengyin.setText("声音开");
		} else {
			shengyin.setText("声音关");
		}
		shengyin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// Reads the shared volume again at click time rather than using c_vol, so the
				// toggle stays correct if the volume changed since the dialog was built.
				float c_vol_new = LoadingScreen.musicVol;

				if (c_vol_new == 0) {

					game.setVolume(1.0f);
					game.setEffect(1.0f);
					LoadingScreen.soundPool.setVolume(1.0f);
					LoadingScreen.zhandou1.res.setVolume(1.0f);
					LoadingScreen.zhandou2.res.setVolume(1.0f);
					LoadingScreen.zhandou3.res.setVolume(1.0f);
					LoadingScreen.backgroudMusic.res.setVolume(1.0f);
					LoadingScreen.mainscreenMusic.res.setVolume(1.0f);
					// Updating musicVol last keeps the next click, and any new dialog, in step
					// with the volumes just set.
					LoadingScreen.musicVol = 1f;
					shengyin.setText("声音关");
				} else {
					game.setVolume(0.0f);
					game.setEffect(0.0f);

					LoadingScreen.zhandou1.res.setVolume(0.0f);
					LoadingScreen.zhandou2.res.setVolume(0.0f);
					LoadingScreen.zhandou3.res.setVolume(0.0f);
					LoadingScreen.backgroudMusic.res.setVolume(0.0f);
					LoadingScreen.mainscreenMusic.res.setVolume(0.0f);
					LoadingScreen.soundPool.setVolume(0.0f);
					LoadingScreen.musicVol = 0.0f;
					shengyin.setText("声音开");
				}

			}
		});

		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				MessageDialog messageDialog;
				if (isAI) {
					messageDialog = MessageDialog.make(BattleScreenAI.res.res
							.findRegion("72"), "确定", "取消", "确定要退出游戏吗?");
				} else {
					messageDialog = MessageDialog.make(BattleScreen.res.res
							.findRegion("72"), "确定", "取消", "确定要退出游戏吗?");
				}
				messageDialog.show(getStage());
				messageDialog.setLeftClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						// Hides this menu before leaving. For AI battles the loss is reported, the
						// music stopped and the battle screen popped; in other battles only
						// sendLose is called.
						if (isAI) {

							hide();
							BattleScreenAI.getInstance().sendLoseSelf();
							BattleScreenAI.getInstance().CloseMusic();
							BattleScreenAI.getInstance().game.pop();
						} else {
							hide();
							BattleScreen.getInstance().sendLose();
						}
					}
				});
			}
		});
		// Negative padding pulls the close button beyond the top-right of the layout's cell so it
		// sits on the frame's corner.
		layout.add(close).right().padRight(-140).padTop(-45)
				.row();

	}

	public static BattleMessDialog make(Game game, TextureRegion region,
			boolean isAI) {

		// Uses LoadingScreen's atlas for the same five-unit nine-patch background as the other
		// dialogs.
		NinePatch ninePatch = new NinePatch(LoadingScreen.res.res
				.findRegion("206"), 5, 5, 5, 5);
		NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);
		return new BattleMessDialog(game, region, drawable, isAI);
	}
}
