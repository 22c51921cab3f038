/*
 * Settings dialog with music and effect sliders. The layout is a background region with a title
 * group and a close button placed at absolute positions, followed by two slider rows added as
 * table cells. Moving a slider at once writes the value to the game, to LoadingScreen's shared
 * volume fields, and to each music track or the sound pool.
 */
package com.evlabex.gdxui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.gui.Division;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;

/**
 * 设置对话框：音乐和音效的大小（0~1）
 */
public class OptionDialog extends BaseDialog {
	private Game game;

	public OptionDialog(Game game, Drawable backdrop) {
		super(backdrop);
		this.game = game;
		initLayout();
	}

	@Override
	public void init() {
		setFillParent(true);
		clear();
	}

	public void initLayout() {
		Division layout = new Division(LoadingScreen.res.res.findRegion("76"));
		// 头部
		Group titleGroup = new Group(LoadingScreen.res.res.findRegion("180"));
		// Centred horizontally and flush with the top: x = (layout width - title width) / 2, y =
		// layout height - title height.
		titleGroup.setPosition(layout.getWidth() / 2 - titleGroup.getWidth() / 2, layout.getHeight() - titleGroup.getHeight());
		Label title = new Label("设置");
		titleGroup.addActor(title);
		title.setPosition(titleGroup.getWidth() / 2 - title.getWidth() / 2, titleGroup.getHeight() - title.getHeight() - 20);
		TextButton close = new TextButton("", "close");
		// Places the close button in the top-right corner of the layout.
		close.setPosition(layout.getWidth() - close.getWidth(), layout.getHeight() - close.getHeight());
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});
		layout.addActor(titleGroup);
		layout.addActor(close);

		// Range 0 to 1 in steps of 0.1, so volumes take values such as 0.3 or 0.7.
		final Slider music = new Slider(0, 1, 0.1f, false, Res.skin.res);
		// The value is set before the listener is added, so opening the dialog does not push any
		// volumes.
		music.setValue(game.getVolume());
		music.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float vol = music.getValue();
				game.setVolume(vol);
				LoadingScreen.musicVol = vol;
				// Every one of these music resources must already be loaded, since each res is
				// used directly.
				LoadingScreen.backgroudMusic.res.setVolume(vol);
				LoadingScreen.mainscreenMusic.res.setVolume(vol);
				LoadingScreen.zhandou1.res.setVolume(vol);
				LoadingScreen.zhandou2.res.setVolume(vol);
				LoadingScreen.zhandou3.res.setVolume(vol);
			}
		});
		final Slider effect = new Slider(0, 1, 0.1f, false, Res.skin.res);
		effect.setValue(game.getEffect());
		effect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float vol = effect.getValue();
				game.setEffect(vol);
				// soundVol 和 MainMenuScreen 一样按 0~10 记
				LoadingScreen.soundVol = vol * 10;
				// The pool gets the 0 to 1 value directly, so a slider at 0.6 stores soundVol 6
				// and gives the pool volume 0.6.
				LoadingScreen.soundPool.setVolume(vol);
			}
		});
		layout.add(new Label("音乐")).padRight(30);
		layout.add(music).width(400).row();
		layout.add(new Label("音效")).padRight(30).padTop(40);
		layout.add(effect).width(400).padTop(40);
		add(layout);
	}

	public static OptionDialog make(Game game, Res<TextureAtlas> res) {
		NinePatch patch = new NinePatch(res.res.findRegion("206"), 5, 5, 5, 5);
		Drawable backdrop = new NinePatchDrawable(patch);
		return new OptionDialog(game, backdrop);
	}
}
