/*
 * Shows one image from data/test.atlas on an 800 by 480 stage and, once built, posts a "buy"
 * request with id 1; the reply is handled by login(), which prints the id it gets.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Stage;

public class MenuScreen extends BaseScreen implements ResManager.ResLoadListener{
	Stage stage;
	private Res<TextureAtlas> res;
	private Res<Skin> skin;
	public MenuScreen(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		stage = new Stage(800, 480, false);
		Image image = new Image(res.res.findRegion("b"));
		stage.addActor(image);
		
		addStage(stage);
		int id = 1;
		// A TimeroutException from post is caught and printed, so onCreate still finishes with the
		// stage added.
		try {
			game.post("buy",id);
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		res = resManager.loadRes("data/test.atlas", TextureAtlas.class);
		return true;
	}

	@Request("buy")
	public void login( @Param("id") String id) {
		System.out.println(id);
	}
}
