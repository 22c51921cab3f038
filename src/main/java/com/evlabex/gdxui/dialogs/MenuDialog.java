/*
 * Shows the in-game menu: the same framed header and close button as the help dialog over a
 * background image, plus settings, help and back buttons stacked vertically. Settings and help
 * each open another dialog on this dialog's stage. Back asks for confirmation; on confirm it
 * resets the session values kept in HomeScreen, tells the server the user is leaving, switches to
 * MainMenuScreen and swaps the main-screen music for looping background music.
 */
package com.evlabex.gdxui.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.HomeScreen;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evdevel.xyxm.screens.MainMenuScreen;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.TextButton;
import com.evlabex.gdxui.VerticalGroup;

/**
 * 菜单对话框
 * 
 */
public class MenuDialog extends BaseDialog {
	public Group layout;
	Image titleimage;
	TextButton close;
	Group titleGroup;
	private Game game;

	public MenuDialog(Game game, TextureAtlas.AtlasRegion titleregion, Drawable backdrop, Res<TextureAtlas> res) {
		super(backdrop);
		this.game = game;
		init(titleregion,res);

	}

	@Override
	public void init() {
		setFillParent(true);
		clear();

	}

	public void init(TextureAtlas.AtlasRegion titleregion,Res<TextureAtlas> res) {
		layout = new Group(LoadingScreen.res.res.findRegion("76"));
		// Added before everything else so it is drawn underneath the header, buttons and close
		// button.
		final Image bg= new Image(res.res.findRegion("221"));
		layout.addActor(bg);
		// 头部
		titleGroup = new Group(LoadingScreen.res.res.findRegion("180"));
		titleGroup.setPosition(layout.getWidth() / 2 - titleGroup.getWidth() / 2, layout.getHeight() - titleGroup.getHeight());
		titleimage = new Image(titleregion);
		titleGroup.addActor(titleimage);
		titleimage.setPosition(titleGroup.getWidth() / 2 - titleimage.getWidth() / 2, titleGroup.getHeight() - titleimage.getHeight() - 20);

		close = new TextButton("", "close");
		close.setPosition(layout.getWidth() - close.getWidth(), layout.getHeight() - close.getHeight());
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});

		layout.addActor(titleGroup);
		add(layout); // 添加到this里面。
		final TextButton btn_setting=new TextButton(res.res.findRegion("220"));
		final TextButton btn_help=new TextButton(res.res.findRegion("217"));
		final TextButton btn_back=new TextButton(res.res.findRegion("218"));
		btn_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// The new dialog opens on the stage this menu belongs to; the menu itself stays
				// open underneath.
				OptionDialog.make(game, LoadingScreen.res).show(getStage());
			}
		});
		btn_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				
				// Region "211" supplies the help dialog's title image.
				HelpDialog.make(LoadingScreen.res, LoadingScreen.res.res.findRegion("211")).show(getStage());

			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				MessageDialog mess = MessageDialog.make(new TextureRegion(LoadingScreen.res.res.findRegion("72")), "是否确定返回主菜单?", LoadingScreen.res);
				// The confirmation is shown before its left listener is set; this works because
				// the listener is only needed once the user clicks.
				mess.show(getStage());
				mess.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						// HomeScreen's static list and counters outlive any screen instance, so
						// they are cleared here; otherwise the next session would start with this
						// one's values.
						HomeScreen.chuanList.clear();
						HomeScreen.zhenxing=0;
						try {
							// A JSONException is only printed, so the rest of the reset and the
							// screen change still run.
							game.send("exit", new JSONObject().put("name", HomeScreen.user_loginname));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HomeScreen.curOnlineGift = 0;
						HomeScreen.curFightGift = 0;
						HomeScreen.curChongzhiGift = 0;
						HomeScreen.curFightWin=0;
						game.change(new MainMenuScreen(game), true);
						
						// Main-screen music is stopped only if it is playing, then the background
						// track restarts looping at the game's current volume.
						if (LoadingScreen.mainscreenMusic.res.isPlaying()) {
							LoadingScreen.mainscreenMusic.res.stop();
						}
						
						LoadingScreen.backgroudMusic.res.setLooping(true);
						LoadingScreen.backgroudMusic.res.setVolume(game.getVolume());
						LoadingScreen.backgroudMusic.res.play();

					}
				});

			}
		});
		
		VerticalGroup neirongGroup=new VerticalGroup();
		// The column's left edge is centered using the settings button's width, so it lines up
		// when all three buttons share that width; its bottom sits 80 pixels up.
		neirongGroup.setPosition(layout.getWidth()/2-btn_setting.getWidth()/2, 80);
		neirongGroup.setMargin(30);
		neirongGroup.addActor(btn_setting);
		neirongGroup.addActor(btn_help);
		neirongGroup.addActor(btn_back);

		layout.addActor(neirongGroup);
		// Close is added last so it is drawn on top and gets touches before the other children.
		layout.addActor(close);

	}

	/**
	 * 快速制造一个
	 * 
	 */
	public static MenuDialog make(Game game, TextureAtlas.AtlasRegion title, Res<TextureAtlas> res) {

		NinePatch patch = new NinePatch(res.res.findRegion("206"), 5, 5, 5, 5);
		// Same half-alpha black tint as the help dialog, so the scene behind stays visible but
		// dimmed.
		patch.setColor(new Color(0, 0, 0, 0.5f));
		Drawable backdrop = new NinePatchDrawable(patch);
		return new MenuDialog(game, title, backdrop, res);
	}


}
