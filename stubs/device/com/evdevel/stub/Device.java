/*
 * Frames run on the calling thread and only inside frames, tap, tapText, tapRegion, text, back and
 * pause. A device instead draws continuously on its own GL thread, so here the game stands still
 * between those calls.
 */
package com.evdevel.stub;

// Stand-in for the device and its renderer (test scope). Under Robolectric the GL view never gets
// a surface, so nothing would draw: this class plays the GL thread. It hands AndroidGraphics a GL
// that does nothing (a Proxy), runs setupGL, onSurfaceChanged(960x540) and then onDrawFrame once
// per frame, idling the main looper between frames. Taps and keys go in as Android events; show()
// lists what is on screen: game actors (text, region, taps, centre in screen pixels, top-left
// origin), the Android dialogs showing and the last toast.

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.nhzf.MainActivity;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.screens.Screen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Device {
	public static final int WIDTH = 960, HEIGHT = 540;
	/** Frames are paced to about 60 per second, on the wall clock and on the looper clock. */
	static final long FRAME_MS = 16;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = nullGl();
	private boolean finished;

	private Device() throws Exception {
		// every track lasts an hour: Robolectric's player doubles its pending events each time a
		// looping track comes round, so a short one soon floods the looper
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) Gdx.graphics;
		// onSurfaceCreated needs EGL; setupGL is the part of it that hands the GL to libGDX
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT); // Game.create and resize
	}

	/** Starts MainActivity and its game loop. */
	public static Device start() throws Exception {
		// a new process would start with no skins registered: forget the last run's
		((java.util.Map<?, ?>) get(SkinFactory.class, SkinFactory.getSkinFactory(), "skinMap")).clear();
		return new Device().frames(1);
	}

	public boolean isFinished() {
		return finished;
	}

	/** Runs n frames; stops early once the activity has finished. */
	public Device frames(int n) {
		for (int i = 0; i < n && !finished; i++) {
			long begin = System.nanoTime();
			graphics.onDrawFrame(gl);
			// Each frame moves the looper clock by exactly FRAME_MS, however long the frame really
			// took. On a device that clock follows real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			if (activity.isFinishing())
				end();
			long left = FRAME_MS - (System.nanoTime() - begin) / 1000000;
			if (left > 0)
				sleep(left);
		}
		return this;
	}

	/** A finger down and up at screen pixel (x, y), top-left origin. */
	public Device tap(float x, float y) {
		Dialog dialog = topDialog();
		if (dialog != null)
			throw new IllegalStateException("an Android dialog covers the game: " + describe(dialog));
		View view = graphics.getView();
		long down = SystemClock.uptimeMillis();
		// The tap is only a down and an up at the same point, with exactly one frame between them
		// and no move events. A real finger may also send moves and may span more frames.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(1);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		return frames(1);
	}

	/** Taps what shows this text: a button of the Android dialog on top, or else a game actor that takes taps. */
	public Device tapText(String text) {
		Dialog dialog = topDialog();
		if (dialog != null) {
			for (View v : views(dialog.getWindow().getDecorView()))
				if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && clickable(v) != null) {
					// performClick goes straight to the nearest clickable ancestor without any
					// touch events, so touch listeners on the dialog's views never see it.
					clickable(v).performClick();
					return frames(1);
				}
			throw new IllegalArgumentException("no \"" + text + "\" to tap on the dialog\n" + show());
		}
		return tapItem(text, true);
	}

	/** Taps the topmost game actor that takes taps and is drawn from this atlas region. */
	public Device tapRegion(String name) {
		return tapItem(name, false);
	}

	/** Answers the open text box (an AlertDialog with an EditText): types s and presses OK. */
	public Device text(String s) {
		Dialog dialog = topDialog();
		EditText edit = null;
		if (dialog instanceof AlertDialog)
			for (View v : views(dialog.getWindow().getDecorView()))
				if (v instanceof EditText && edit == null)
					edit = (EditText) v;
		if (edit == null)
			throw new IllegalStateException("no text box open\n" + show());
		// The whole text is replaced in one call and the positive button is clicked directly. No
		// key events or input method are involved, as they would be when typing on a device.
		edit.setText(s);
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return frames(2);
	}

	/** The back key, down and up, to the window that has focus (the top dialog, or the activity). */
	public Device back() {
		long t = SystemClock.uptimeMillis();
		key(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		frames(1);
		key(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		return frames(1);
	}

	private void key(KeyEvent event) {
		Dialog dialog = topDialog();
		if (dialog != null)
			dialog.dispatchKeyEvent(event);
		else
			activity.dispatchKeyEvent(event);
	}

	/** The activity is paused and resumed, as when the player leaves the game and comes back. */
	public Device pause() {
		// Only onPause and onResume run. A device also calls onStop and onStart when the activity
		// is fully hidden.
		lifecycle(() -> controller.pause());
		lifecycle(() -> controller.resume());
		return frames(1);
	}

	/** Finishes the activity and destroys it. */
	public void quit() {
		if (!activity.isFinishing())
			activity.finish();
		end();
	}

	private void end() {
		if (finished)
			return;
		finished = true;
		// Pause, stop and destroy follow one another at once. On a device any time may pass
		// between them.
		lifecycle(() -> controller.pause().stop().destroy());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * AndroidGraphics.pause() and destroy() wait until the GL thread has run a frame. This thread
	 * blocks in them, so while the step runs a second thread runs those frames.
	 */
	private void lifecycle(Runnable step) {
		AtomicBoolean done = new AtomicBoolean();
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				if (flag("pause") || flag("destroy"))
					graphics.onDrawFrame(gl);
				else
					sleep(1);
			}
		}, "GL stand-in");
		glThread.start();
		try {
			step.run();
		} finally {
			done.set(true);
			try {
				glThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private boolean flag(String name) {
		return (Boolean) get(AndroidGraphics.class, graphics, name);
	}

	// ---- what is on screen

	/** One visible game actor. */
	public static class Item {
		public Actor actor;
		public String text, region;
		public boolean taps;
		public float x, y;

		@Override
		public String toString() {
			String kind = actor.getClass().getSimpleName();
			for (Class<?> c = actor.getClass(); kind.isEmpty(); c = c.getSuperclass())
				kind = c.getSuperclass().getSimpleName();
			String hint = actor instanceof TextField && text.isEmpty() ? ((TextField) actor).getMessageText() : null;
			return kind + (text != null && (!text.isEmpty() || actor instanceof TextField) ? " \"" + text + "\"" : "")
					+ (hint != null && !hint.isEmpty() ? " hint \"" + hint + "\"" : "") + (region != null ? " [" + region + "]" : "")
					+ " (" + Math.round(x) + "," + Math.round(y) + ")" + (taps ? " tap" : "");
		}
	}

	/** The visible actors that show text or a region or take taps, bottom to top. */
	public List<Item> items() {
		List<Item> items = new ArrayList<Item>();
		for (Stage stage : stages()) {
			stage.getCamera().update();
			collect(stage, stage.getRoot(), items);
		}
		return items;
	}

	/** The stages the current screen draws, in drawing order. */
	@SuppressWarnings("unchecked")
	public List<Stage> stages() {
		List<Stage> stages = new ArrayList<Stage>();
		Screen screen = Game.getGame() == null ? null : Game.getGame().getScreen();
		if (!(screen instanceof BaseScreen))
			return stages;
		ResManager res = (ResManager) get(BaseScreen.class, screen, "resManager");
		if (res != null && !(Boolean) get(ResManager.class, res, "finished")) {
			Stage loading = (Stage) get(ResManager.class, res, "loadingStage");
			if (loading != null)
				stages.add(loading);
			return stages;
		}
		stages.addAll((List<Stage>) get(BaseScreen.class, screen, "stages"));
		Stage dialogStage = (Stage) get(BaseScreen.class, null, "dialogStage");
		if (dialogStage != null)
			stages.add(dialogStage);
		return stages;
	}

	private void collect(Stage stage, Actor actor, List<Item> items) {
		if (!actor.isVisible())
			return;
		Item item = new Item();
		item.actor = actor;
		item.text = text(actor);
		item.region = region(actor);
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		item.taps = takesTaps(actor, stage.hit(centre.x, centre.y, true));
		boolean buttonLabel = actor instanceof Label && actor.getParent() instanceof TextButton
				&& ((TextButton) actor.getParent()).getLabel() == actor;
		if (actor.getParent() != null && !buttonLabel && (item.text != null || item.region != null || item.taps)) {
			Vector2 c = stage.stageToScreenCoordinates(centre);
			item.x = c.x;
			item.y = c.y;
			items.add(item);
		}
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(stage, child, items);
	}

	private static String text(Actor a) {
		if (a instanceof Label)
			return ((Label) a).getText().toString();
		if (a instanceof TextButton)
			return ((TextButton) a).getText().toString();
		if (a instanceof TextField)
			return ((TextField) a).getText();
		return null;
	}

	private String region(Actor a) {
		Drawable d = null;
		if (a instanceof Image)
			d = ((Image) a).getDrawable();
		else if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Button) {
			com.badlogic.gdx.scenes.scene2d.ui.Button b = (com.badlogic.gdx.scenes.scene2d.ui.Button) a;
			d = b.isChecked() && b.getStyle().checked != null ? b.getStyle().checked : b.getStyle().up;
		} else if (a instanceof Table)
			d = ((Table) a).getBackground();
		if (d == null)
			return null;
		TextureRegion r = null;
		if (d instanceof TextureRegionDrawable)
			r = ((TextureRegionDrawable) d).getRegion();
		else if (d instanceof SpriteDrawable)
			r = ((SpriteDrawable) d).getSprite() instanceof AtlasSprite
					? ((AtlasSprite) ((SpriteDrawable) d).getSprite()).getAtlasRegion() : ((SpriteDrawable) d).getSprite();
		if (r instanceof AtlasRegion)
			return ((AtlasRegion) r).name;
		// a drawable from a skin, or a copy of an atlas region: look it up among the loaded skins
		List<String> names = new ArrayList<String>();
		for (Skin skin : skins()) {
			String name = skin.find(d);
			if (name == null && r != null && skin.getAll(TextureRegion.class) != null)
				for (com.badlogic.gdx.utils.ObjectMap.Entry<String, TextureRegion> e : skin.getAll(TextureRegion.class).entries())
					if (e.value.getTexture() == r.getTexture() && e.value.getRegionX() == r.getRegionX()
							&& e.value.getRegionY() == r.getRegionY() && e.value.getRegionWidth() == r.getRegionWidth()
							&& e.value.getRegionHeight() == r.getRegionHeight())
						name = e.key;
			if (name != null && !names.contains(name))
				names.add(name);
		}
		return names.isEmpty() ? null : String.join("|", names);
	}

	@SuppressWarnings("unchecked")
	private static List<Skin> skins() {
		List<Skin> skins = new ArrayList<Skin>();
		if (Res.skin != null && Res.skin.res != null)
			skins.add(Res.skin.res);
		Object map = get(SkinFactory.class, SkinFactory.getSkinFactory(), "skinMap");
		for (Skin skin : ((java.util.Map<String, Skin>) map).values())
			if (!skins.contains(skin))
				skins.add(skin);
		return skins;
	}

	/**
	 * A tap at the actor's centre bubbles up from the actor hit there to the first one that listens
	 * (below the root): that is this actor or a parent that holds it, and no disabled button.
	 */
	private static boolean takesTaps(Actor a, Actor hit) {
		for (Actor p = hit; p != null && p.getParent() != null; p = p.getParent()) {
			if (p instanceof com.badlogic.gdx.scenes.scene2d.ui.Button
					&& ((com.badlogic.gdx.scenes.scene2d.ui.Button) p).isDisabled())
				return false;
			if (p.getListeners().size > 0 || p.getCaptureListeners().size > 0)
				return p == a || a.isDescendantOf(p);
		}
		return false;
	}

	private Device tapItem(String name, boolean byText) {
		List<Item> items = items();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item it = items.get(i);
			String value = byText ? it.text : it.region;
			if (it.taps && value != null && (value.equals(name) || !byText && ("|" + value + "|").contains("|" + name + "|")))
				return tap(it.x, it.y);
		}
		throw new IllegalArgumentException("nothing tappable shows " + (byText ? "\"" + name + "\"" : "[" + name + "]")
				+ "\n" + show());
	}

	/** The Android dialogs that are showing, bottom to top. */
	public List<Dialog> dialogs() {
		List<Dialog> showing = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && !showing.contains(d))
				showing.add(d);
		return showing;
	}

	private Dialog topDialog() {
		List<Dialog> d = dialogs();
		return d.isEmpty() ? null : d.get(d.size() - 1);
	}

	private static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		if (root.getVisibility() != View.VISIBLE)
			return all;
		all.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				all.addAll(views(((ViewGroup) root).getChildAt(i)));
		return all;
	}

	private static View clickable(View v) {
		for (Object p = v; p instanceof View; p = ((View) p).getParent())
			if (((View) p).isClickable())
				return (View) p;
		return null;
	}

	private static String describe(Dialog dialog) {
		StringBuilder s = new StringBuilder(dialog.getClass().getSimpleName().isEmpty() ? "Dialog"
				: dialog.getClass().getSimpleName()).append(":");
		for (View v : views(dialog.getWindow().getDecorView())) {
			if (!(v instanceof TextView))
				continue;
			String t = ((TextView) v).getText().toString();
			if (v instanceof EditText)
				s.append(" {").append(t).append("}");
			else if (v instanceof Button || clickable(v) != null)
				s.append(" [").append(t).append("]");
			else if (!t.isEmpty())
				s.append(" ").append(t);
		}
		return s.toString();
	}

	/** A listing of the screen: the game actors, then the Android dialogs showing and the last toast. */
	public String show() {
		StringBuilder s = new StringBuilder();
		Screen screen = Game.getGame() == null ? null : Game.getGame().getScreen();
		s.append("screen ").append(screen == null ? "-" : screen.getClass().getSimpleName());
		if (finished)
			s.append(" (finished)");
		else if (screen instanceof BaseScreen && stages().size() > 0 && stages().get(0) == loadingStage((BaseScreen) screen))
			s.append(" (loading)");
		s.append('\n');
		if (!finished)
			for (Item it : items())
				s.append("  ").append(it).append('\n');
		for (Dialog d : dialogs())
			s.append("dialog ").append(describe(d)).append('\n');
		if (ShadowToast.shownToastCount() > 0)
			s.append("toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		return s.toString();
	}

	private static Stage loadingStage(BaseScreen screen) {
		ResManager res = (ResManager) get(BaseScreen.class, screen, "resManager");
		return res == null || (Boolean) get(ResManager.class, res, "finished") ? null
				: (Stage) get(ResManager.class, res, "loadingStage");
	}

	// ---- helpers

	private static Object get(Class<?> c, Object o, String field) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A GL10/GL11 that draws nothing: ids for what it generates, 0/false/null otherwise. */
	private static GL10 nullGl() {
		int[] ids = { 0 };
		return (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, m, a) -> {
					String n = m.getName();
					// Object methods are answered by the proxy itself: identity equality, the
					// identity hash, and a fixed name for toString.
					if (m.getDeclaringClass() == Object.class)
						return n.equals("equals") ? proxy == a[0] : n.equals("hashCode") ? System.identityHashCode(proxy) : "GL stand-in";
					// Every string query gets a fixed answer, unlike a driver's real vendor,
					// renderer and extension strings. The version is always the same GLES 1.1
					// string and the extension list is empty.
					if (n.equals("glGetString"))
						return (Integer) a[0] == GL10.GL_EXTENSIONS ? "" : (Integer) a[0] == GL10.GL_VERSION ? "OpenGL ES-CM 1.1" : "stand-in";
					// Textures and buffers share one counter that starts at 1 and never hands a
					// name out twice. Real GL keeps separate name spaces for them and may reuse
					// deleted names. For example, two textures and then one buffer get 1, 2 and 3.
					if (n.equals("glGenTextures") || n.equals("glGenBuffers")) {
						int count = (Integer) a[0];
						for (int i = 0; i < count; i++)
							if (a[1] instanceof IntBuffer)
								((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, ++ids[0]);
							else
								((int[]) a[1])[(Integer) a[2] + i] = ++ids[0];
						return null;
					}
					// Only GL_MAX_TEXTURE_SIZE is filled in, always with 2048, whereas a device
					// reports its own limit. Every other glGetIntegerv call leaves the caller's
					// array as it was.
					if (n.equals("glGetIntegerv") && (Integer) a[0] == GL10.GL_MAX_TEXTURE_SIZE) {
						if (a[1] instanceof IntBuffer)
							((IntBuffer) a[1]).put(((IntBuffer) a[1]).position(), 2048);
						else
							((int[]) a[1])[(Integer) a[2]] = 2048;
						return null;
					}
					// Every other call does nothing and returns 0, false, 0f or null. So
					// glGetError always reads GL_NO_ERROR and glIsTexture is false even for a
					// generated name, which a real context would report as true.
					Class<?> r = m.getReturnType();
					return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : null;
				});
	}
}
