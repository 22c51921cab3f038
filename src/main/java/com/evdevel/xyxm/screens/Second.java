/*
 * Shows one image from the pro atlas on its own stage; tapping it prints a trace line and pushes a
 * WarScreen.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Stage;

public class Second extends BaseScreen {

	Res<TextureAtlas> res;

	public Second(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		// res is assigned only in onLoadResource, so it is null here unless loading has already
		// run.
		Stage stage = new Stage();
		Image image = new Image(res.res.findRegion("p1"));
		stage.addActor(image);
		
		addStage(stage);
		addProcessor(stage);

		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				System.out.println(111);
				game.push(new WarScreen(game));
			}
		});
	}
	
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		res = resManager.loadRes("data/pro.atlas", TextureAtlas.class);
		return true;
	}
	
	
}
