/*
 * Runs the libGDX application loop and switches screens. change, push, pop and both setScreen
 * forms only queue runnables, which render executes on the render thread after drawing the current
 * screen and the transition overlay. A stack keeps the screens that push hides, so pop can bring
 * them back with reShow instead of show. setScreen and pop dispose the screen they replace, and
 * each switch gives focus to the new screen's input multiplexer. The static game field lets
 * screens reach the instance once the constructor has run.
 */
package com.evdevel.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.interfaces.UserCookiceInfoListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.screens.LoadingScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 游戏启动类
 * 
 */ 
public class Game implements ApplicationListener {
	/**
	 * Set by the constructor, so getGame returns null until a Game is built and the latest
	 * instance afterwards.
	 */
	private static Game game;
	
	private InputMultiplexer inputMultiplexer;
	private Screen screen;
	private float effect = 1.0f, volume = 1.0f;
	/**
	 * Cleared when change, push or pop runs, and set again by setFoucus once a screen takes focus.
	 */
	public boolean isClick;

	/**
	 * Holds work queued by screen switches. It is guarded by synchronizing on the list itself and
	 * drained at the end of render.
	 */
	private List<Runnable> runnables = new ArrayList<Runnable>();

	public float getEffect() {
		return effect;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public Actor focus;

	public Game(KeyBoardInterface keyBoardInterface) {
		game = this;
		this.keyBoardInterface = keyBoardInterface;
		factory = SkinFactory.getSkinFactory();
		screens = new Stack<Screen>();

	}

	public KeyBoardInterface keyBoardInterface;
	private SkinFactory factory;

	private Stack<Screen> screens;
	protected Stage transitionStage;

	@Override
	public void create() {
		// A 2×2 stage holding one image, with its root starting fully transparent. Callers fade it
		// through getTransitionImage, and it is drawn over the screen every frame.
		transitionStage = new Stage(2, 2, false);
		Texture texture = new Texture(Gdx.files.internal("data/transition.png"));
		Image image = new Image(texture);
		transitionStage.addActor(image);

		transitionStage.getRoot().getColor().a = 0;

	}

	@Override
	public void dispose() {
		// Only hides the current screen; screens kept on the stack are not touched.
		if (screen != null)
			screen.hide();
	}

	@Override
	public void pause() {
		if (screen != null)
			screen.pause();
	}

	@Override
	public void resume() {
		if (screen != null)
			screen.resume();
	}

	@Override
	public void render() {
		if (screen != null)
			screen.render(Gdx.graphics.getDeltaTime());
		transitionStage.act(Gdx.graphics.getDeltaTime());
		transitionStage.draw();

		// Runnables added during the drain land in the same list and run in this same pass,
		// because the lock is reentrant. This is how change and push queue setScreen or pushScreen
		// as a second step.
		synchronized (runnables) {

			while (runnables.size() > 0) {
				runnables.remove(0).run();
			}

		}

	}

	@Override
	public void resize(int width, int height) {
		if (screen != null)
			screen.resize(width, height);
	}

	/**
	 * The new screen gets focus and is shown and resized before the old one is disposed, so the
	 * old screen is still alive while the new one shows.
	 */
	public void setScreen(final Screen screen) {
		synchronized (runnables) {
			runnables.add(new Runnable() {

				@Override
				public void run() {
					Screen oldScreen = Game.this.screen;
					
					Game.this.screen = screen;
					setMusic(Game.this.screen);
					
					setFoucus(Game.this.screen);
					if (Game.this.screen != null) {
						onShowScreen(Game.this.screen);
						Game.this.screen.show();
						Game.this.screen.resize(Gdx.graphics.getWidth(),
								Gdx.graphics.getHeight());
					}
					
					if (oldScreen != null) {
						onDestroyScreen(oldScreen);
						oldScreen.dispose();
					}
				}
			});
		}
	}

	/**
	 * Unlike the one-argument version, input is cleared first, and focus is set only after the old
	 * screen is disposed. Music changes only when ischangeMusic is true.
	 */
	public void setScreen(final Screen screen, final boolean ischangeMusic) {
		synchronized (runnables) {
			runnables.add(new Runnable() {

				@Override
				public void run() {
					
					Gdx.input.setInputProcessor(null);
					if (ischangeMusic)
						setMusic(screen);
					Screen oldScreen = Game.this.screen;
					Game.this.screen = screen;
					
					if (Game.this.screen != null) {
						onShowScreen(Game.this.screen);
						Game.this.screen.show();
						Game.this.screen.resize(Gdx.graphics.getWidth(),
								Gdx.graphics.getHeight());
					}
					
					if (oldScreen != null) {
						onDestroyScreen(oldScreen);
						oldScreen.dispose();
					}
					setFoucus(Game.this.screen);
				}
			});
		}
	}

	/**
	 * The current screen is hidden, not disposed, and pushed even when it is null, so a later pop
	 * can bring it back.
	 */
	public void pushScreen(final Screen screen, final boolean ischangeMusic) {
		synchronized (runnables) {
			runnables.add(new Runnable() {

				@Override
				public void run() {
					if (Game.this.screen != null) {
						onHideScreen(Game.this.screen);
						Game.this.screen.hide();
					}
					Gdx.input.setInputProcessor(null);
					if (ischangeMusic)
						setMusic(screen);
					screens.push(Game.this.screen);
					Game.this.screen = screen;
					
					if (Game.this.screen != null) {
						onShowScreen(Game.this.screen);
						Game.this.screen.show();
						Game.this.screen.resize(Gdx.graphics.getWidth(),
								Gdx.graphics.getHeight());
					}
					setFoucus(Game.this.screen);
				}
			});
		}
	}

	/**
	 * Does nothing on an empty stack. Music is chosen with peek before pop so it matches the
	 * returning screen, which gets reShow instead of show, while the screen being left is
	 * disposed.
	 */
	public void popScreen(final boolean ischangeMusic) {
		synchronized (runnables) {
			runnables.add(new Runnable() {

				@Override
				public void run() {
					if (!screens.isEmpty()) {
						Gdx.input.setInputProcessor(null);
						isClick = false;
						if (ischangeMusic)
							setMusic(screens.peek());
						Screen oldScreen = Game.this.screen;
						Game.this.screen = screens.pop();
						
						if (Game.this.screen != null) {
							onReshowScreen(Game.this.screen);
							Game.this.screen.reShow();
							Game.this.screen.resize(Gdx.graphics.getWidth(),
									Gdx.graphics.getHeight());
						}
						
						if (oldScreen != null) {
							onDestroyScreen(oldScreen);
							oldScreen.dispose();
						}

						setFoucus(Game.this.screen);
					}
				}
			});
		}
	}

	public Screen getScreen() {
		return screen;
	}

	/**
	 * Stores the screen's multiplexer so that BaseScreen.setTouchable can tell which screen has
	 * input; a null screen clears it.
	 */
	public void setFoucus(Screen screen) {
		if (screen != null) {
			
			isClick = true;
			inputMultiplexer = screen.getInputMultiplexer();
			screen.requsetFocus();
			
		} else {
			inputMultiplexer = null;
		}
	}

	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	public static Game getGame() {
		return game;
	}

	public SkinFactory getSkinFactory() {
		return factory;
	}

	public Group getTransitionImage() {
		return transitionStage.getRoot();
	}

	public void change(Screen screen) {
		change(screen, false);
	}

	/**
	 * Blocks input and clears isClick, then queues setScreen as a second runnable that runs in the
	 * same render drain.
	 */
	public void change(final Screen screen, final boolean ischangeMusic) {
		synchronized (runnables) {
			runnables.add(new Runnable() {

				@Override
				public void run() {
					isClick = false;
					Gdx.input.setInputProcessor(null);
					setScreen(screen, ischangeMusic);
				}
			});
		}

	}

	public void push(Screen screen) {
		push(screen, false);
	}

	public void push(final Screen screen, final boolean ischangeMusic) {

		synchronized (runnables) {
			runnables.add(new Runnable() {

				@Override
				public void run() {
					isClick = false;
					Gdx.input.setInputProcessor(null);
					pushScreen(screen, ischangeMusic);
				}
			});
		}

	}

	public void pop() {
		pop(false);
	}

	public void pop(boolean ischangeMusic) {
		popScreen(ischangeMusic);
	}

	/**
	 * Empty hook, called by the switch methods with the incoming screen.
	 */
	public void setMusic(Screen screen) {
	}
	
	public void setEffect(float effect) {
		this.effect = effect;
	}

	public void showInput(Editable editable) {
		if (keyBoardInterface != null && editable != null)
			keyBoardInterface.show(editable);
	}

	protected void onShowScreen(Screen screen) {

	}

	protected void onDestroyScreen(Screen screen) {

	}

	protected void onHideScreen(Screen screen) {

	}

	protected void onReshowScreen(Screen screen) {

	}

	/**
	 * The base versions do nothing: post returns null and send returns false.
	 */
	public Object post(String url, Object data) throws TimeroutException {
		return null;
	}

	public boolean send(String url, Object data) {
		return false;
	}

	public void regist(Object obj) {

	}

	public void unregist(Object obj) {

	}

	public void setUserCookiceInfoListener(UserCookiceInfoListener userCookiceInfoListener) {
		this.userCookiceInfoListener = userCookiceInfoListener;
	}

	public UserCookiceInfoListener getUserCookiceInfoListener() {
		return userCookiceInfoListener;
	}
	private Res<Music> currMusic; 
	public UserCookiceInfoListener userCookiceInfoListener;
	
	/**
	 * 返回当前正在播放的背景音乐，没有则返回null
	 * @return
	 */
	public Res<Music> getcurrmusic(){
		// Checks the known tracks in a fixed order and returns the first one playing, also saving
		// it in currMusic. Returns null when none is playing.
		if(LoadingScreen.backgroudMusic!=null &&LoadingScreen.backgroudMusic.res.isPlaying()){
			currMusic = LoadingScreen.backgroudMusic;
		}else if(LoadingScreen.mainscreenMusic!=null&&LoadingScreen.mainscreenMusic.res.isPlaying()){
			currMusic = LoadingScreen.mainscreenMusic;
		}else if(LoadingScreen.zhandou1!=null&&LoadingScreen.zhandou1.res.isPlaying()){
			currMusic= LoadingScreen.zhandou1;
		}else if(LoadingScreen.zhandou2!=null&&LoadingScreen.zhandou2.res.isPlaying()){
			currMusic= LoadingScreen.zhandou2;
		}else if(LoadingScreen.zhandou3!=null&&LoadingScreen.zhandou3.res.isPlaying()){
			currMusic= LoadingScreen.zhandou3;
		}else{
			
			currMusic = null;
		}
		
		
		return currMusic;
		
	}

	public void runThread(Runnable runnable) {
		// Runs on a new thread, so the runnable must not touch GL or scene2d state directly;
		// postThread hands work back to the render thread instead.
		new Thread(runnable).start();
	}

	public void postThread(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}
}
