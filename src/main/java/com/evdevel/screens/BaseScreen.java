/*
 * Base for screens that draw a list of scene2d stages and route input through themselves as an
 * InputMultiplexer. show creates a resource manager, and when a subclass's onLoadResource returns
 * true a loading stage is built. When loading completes, onComplete creates the shared dialog
 * stage and calls onCreate. While resManager.render returns true, render draws nothing but the
 * background; otherwise it acts and draws the stages in list order, with the dialog stage on top.
 * Game calls requsetFocus to install this multiplexer, and the touchable flag decides whether
 * input is enabled.
 */
package com.evdevel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.resource.Constant;
import com.evdevel.resource.ResManager;
import com.evlabex.gdxui.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseScreen extends InputMultiplexer implements Screen,
		ResManager.ResLoadListener {
	/**
	 * Stages in draw order: index 0 is drawn first, so the last stage appears on top and is the
	 * one getStage returns.
	 */
	private List<Stage> stages = new ArrayList<Stage>();
	/**
	 * Static, so setTouchable calls on every screen share one lock.
	 */
	private static final Object LOCK = new Object();
	/**
	 * Static and replaced each time any screen's onComplete runs, so all screens share the newest
	 * dialog stage.
	 */
	private static Stage dialogStage;
	protected boolean isHide;
	// 标示是否可以触屏
	private boolean touchable = true;
	private float clearRed;
	private float clearGreen;
	private float clearBlue;
	private float clearAlpha = 1.f;
	protected Game game;
	private ResManager resManager;
	private Map<String, Actor> idMap;
	TextureAtlas atlas;
	private boolean actionpause = false;

	/**
	 * 是否需要暂停所有stage的actor的act()
	 * 
	 * @param actionpause
	 */
	public void setActionpause(boolean actionpause) {
		this.actionpause = actionpause;
	}

	public boolean isActionpause() {
		return actionpause;
	}

	public BaseScreen(Game game) {
		this.game = game;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);// 设置背景颜色
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);// 清空背景
		// A true result from resManager.render returns before any stage or dialog is drawn,
		// leaving only the cleared background.
		if (!resManager.render(delta)) {
			// 更新stage
			for (int i = 0; i < stages.size(); i++) {
				// The size is checked again because a stage's act can remove stages during the
				// loop. A failure in one stage is printed and the remaining stages still draw.
				if (i < stages.size()) {
					try {
						Stage stage = stages.get(i);
						if (!actionpause)
							stage.act(delta);
						stage.draw();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		} else {
			return;
		}

		// Drawn after all stages so dialogs cover them. dialogStage is assigned only in
		// onComplete, so this path needs onComplete to have run.
		dialogStage.act(delta);// 更新stage
		dialogStage.draw();// 绘制stage
	}

	public void addStage(Stage stage) {
		if (stage != null) {
			stages.add(stage);
		}
	}

	/**
	 * Inserts at index z and shifts later stages up, so a lower z is drawn earlier, under the
	 * others. Neither overload registers the stage as an input processor.
	 */
	public void addStage(int z, Stage stage) {
		if (stage != null) {
			stages.add(z, stage);
		}
	}

	/**
	 * Also disposes the stage; use remove when the caller still needs it.
	 */
	public void removeStage(Stage stage) {
		if (stage != null) {
			synchronized (stages) {
				stages.remove(stage);
				removeProcessor(stage);
				stage.dispose();
			}
		}
	}

	public void remove(Stage stage) {
		if (stage != null) {
			synchronized (stages) {
				stages.remove(stage);
				removeProcessor(stage);
			}
		}
	}

	/**
	 * Detaches every stage from drawing and input without disposing any of them.
	 */
	public void removeAll() {
		synchronized (stages) {
			while (stages.size() > 0) {
				Stage stage = stages.remove(0);
				removeProcessor(stage);
			}
		}
	}

	/**
	 * An index outside the list throws from ArrayList.remove.
	 */
	public void removeStage(int index) {
		Stage stage = stages.remove(index);
		if (stage != null) {
			stage.dispose();
			removeProcessor(stage);
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	protected void onCreateR() {
	}

	@Override
	public void show() {
		// A new manager is made on each show, with this screen as listener so that onComplete runs
		// when loading finishes.
		resManager = new ResManager();
		resManager.setListener(this);
		if (onLoadResource(resManager)) {
			initLoadingStage(resManager);
		}
	}

	protected void onCreate() {
		
	}

	public Actor findActorById(String id) {
		return idMap == null ? null : idMap.get(id);
	}

	@Override
	public void hide() {
		System.out.println("hide " + this);
		isHide = true;
	}

	@Override
	public void pause() {
		System.out.println("pause " + this);
	}

	@Override
	public void resume() {
		System.out.println("resume " + this);
	}

	@Override
	public void dispose() {
		// Needs show to have run, since resManager is created there. The atlas exists only if
		// initLoadingStage ran.
		resManager.unloadRes();
		if(atlas!=null)
			atlas.dispose();
	}

	@Override
	public void requsetFocus() {
		// When touchable is false, the current input processor is left as it is.
		if (touchable) {
			Gdx.input.setInputProcessor(this);
		}
		System.out.println("requsetFocus " + this);
	}

	public void setTouchable(boolean touchable) {
		synchronized (LOCK) {
			// Only the screen that Game currently routes input to is switched at once. Other
			// screens just store the flag, which requsetFocus applies later.
			if (Game.getGame().getInputMultiplexer() == this) {
				if (touchable)
					Gdx.input.setInputProcessor(this);
				else
					Gdx.input.setInputProcessor(null);
			}
			this.touchable = touchable;
		}
	}

	public boolean isTouchable() {
		return touchable;
	}

	@Override
	public InputMultiplexer getInputMultiplexer() {
		return this;
	}

	public void setBackgroundColor(float r, float g, float b, float a) {
		clearRed = r;
		clearGreen = g;
		clearBlue = b;
		clearAlpha = a;
	}

	/**
	 * Scales channel values from 0–255 to 0–1; for example, 128 becomes 128/255 ≈ 0.502.
	 */
	public void setBackgroundColor(int r, int g, int b, int a) {
		clearRed = r / 255.f;
		clearGreen = g / 255.f;
		clearBlue = b / 255.f;
		clearAlpha = a / 255.f;
	}

	public int getStageCount() {
		return stages.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when no stage has been added, since size() - 1 is then -1;
	 * getStage behaves the same way.
	 */
	public Stage getUpstage() {
		return stages.get(stages.size() - 1);
	}

	@Override
	public void reShow() {

	}

	@Override
	public void onComplete() {
		dialogStage = new Stage();
		// Added after any processors already registered, so it receives events last until
		// showDialog moves a missing one to the front.
		addProcessor(dialogStage);
		onCreate();
	}

	protected  boolean onLoadResource(ResManager resManager) {
		return false;
	}

	protected void initLoadingStage(ResManager resManager) {
		
		// 创建舞台
		Stage stage = new Stage(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, true);
		atlas = new TextureAtlas("data/GameAtlas.atlas");
		
		// 加载资源
		TextureRegion loadingregion = atlas.findRegion("34");
		TextureRegion barRegion = atlas.findRegion("33");
		TextureRegion barBackground = atlas.findRegion("32");
		ProgressBar progressBar = new ProgressBar(barRegion);
		progressBar.setBackgroundRegion(barBackground);
		// Centers the bar and then shifts it 230 to the right at height 30. For example, an
		// 800-wide stage and a 300-wide bar give x = 250 + 230 = 480.
		progressBar.setPosition(
				(stage.getWidth() - progressBar.getWidth()) / 2.0f + 230, 30);
		final Image loading = new Image(loadingregion);
		loading.setPosition(
				(stage.getWidth() - loading.getWidth()) / 2.0f + 250, 80);
		Image cover = new Image(atlas.findRegion("fengmian_loading"));
		// The cover is added first, so it is drawn behind the indicator and the bar while filling
		// the whole stage.
		stage.addActor(cover);
		cover.setFillParent(true);
		stage.addActor(loading);
		stage.addActor(progressBar);
		resManager.setLoadingStage(stage, progressBar);
	}

	@Override
	public Stage getStage() {
		return	stages.get(stages.size() - 1);
	}

	@Override
	public void showDialog(Dialog dialog) {
		// pop回来的屏幕还拿着自己旧的dialogStage，新的要加进来才能点
		if (!getProcessors().contains(dialogStage, true))
			addProcessor(0, dialogStage);
		// The dialog stage was inserted at index 0 of the processors, so the dialog gets touch
		// events before the screen's own stages.
		dialog.show(dialogStage);
	}

}
