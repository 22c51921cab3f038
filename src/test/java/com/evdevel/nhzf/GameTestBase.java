/*
 * Base for the Robolectric UI tests. Before each test it starts GameServer on a free port,
 * publishes host and port as system properties and starts the game on a Device; after each test it
 * quits the device and stops the server. Its query helpers scan the device's visible items to tell
 * what is shown or tappable, and until advances frames until a condition holds. The navigation
 * helpers build on one another (mainMenu, accountMenu, quickRegister, newPlayer, homeAsNewPlayer),
 * and each waits before it taps, because actors slide or fade in.
 */
package com.evdevel.nhzf;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.evdevel.screens.Game;
import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;
import com.evdevel.xyxm.screens.HomeScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a game-server stand-in of its own (on a free port of 127.0.0.1) and MainActivity
 * started on the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected Device device;

	@Before
	public void startGame() throws Exception {
		System.setProperty("server.host", "127.0.0.1");
		// GameServer.start(0) picks the port and returns it; the tests later read it back with
		// Integer.getInteger("server.port").
		System.setProperty("server.port", String.valueOf(GameServer.start(0)));
		device = Device.start();
	}

	@After
	public void quitGame() {
		device.quit();
		GameServer.stop();
	}

	/** Runs frames until the condition holds (at most 20 simulated seconds), and asserts it. */
	protected void until(BooleanSupplier condition) {
		// The cap of 1200 frames is the 20 simulated seconds, at 60 frames a second. The condition
		// is checked before each frame, so a condition that already holds costs no frames.
		for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++)
			device.frames(1);
		// The condition is checked once more for the assert, with device.show() as the message, so
		// a timeout prints the screen.
		assertTrue(device.show(), condition.getAsBoolean());
	}

	protected boolean showing(Class<?> screen) {
		return screen.isInstance(Game.getGame().getScreen());
	}

	/** Whether a visible actor that takes taps shows this region or text. */
	protected boolean tappable(String name) {
		for (Device.Item it : device.items())
			if ((name.equals(it.region) || name.equals(it.text)) && it.taps && it.x > 0 && it.x < Device.WIDTH)
				return true;
		return false;
	}

	/** Whether a visible actor shows this text or region. */
	protected boolean showing(String name) {
		for (Device.Item it : device.items())
			if (name.equals(it.text) || name.equals(it.region))
				return true;
		return false;
	}

	/** Whether a visible text contains this part. */
	protected boolean showingTextWith(String part) {
		for (Device.Item it : device.items())
			if (it.text != null && it.text.contains(part))
				return true;
		return false;
	}

	/** The visible actors of this kind, bottom to top. */
	protected List<Device.Item> itemsOf(Class<?> kind) {
		// The list keeps device.items' order, so get(0) is the bottom-most match.
		List<Device.Item> found = new ArrayList<Device.Item>();
		for (Device.Item it : device.items())
			if (kind.isInstance(it.actor))
				found.add(it);
		return found;
	}

	protected String toast() {
		// Gives the text of the latest toast shown, or null when none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps what shows this text, or else this region, once it takes taps and is laid out (a dialog fades in). */
	protected void tapShown(String name) {
		until(() -> tappable(name));
		// The extra 30 frames let a fading dialog finish laying out before the tap.
		device.frames(30);
		// The text is tapped only when an item showing that text itself takes taps; otherwise the
		// region with that name is tapped.
		if (device.items().stream().anyMatch(it -> it.taps && name.equals(it.text)))
			device.tapText(name);
		else
			device.tapRegion(name);
	}

	/** Taps the n-th text field on screen, once it is there, and answers the text box that opens. */
	protected void type(int n, String text) {
		// size() > n makes sure index n exists: n = 0 needs one field.
		until(() -> itemsOf(TextField.class).size() > n);
		Device.Item field = itemsOf(TextField.class).get(n);
		device.tap(field.x, field.y).text(text);
	}

	/** The main menu, once its row of buttons has slid in (a button tapped while it moves may miss the tap). */
	protected void mainMenu() {
		// Region "127" taking taps marks the menu as present; the further 60 frames let its row of
		// buttons finish sliding.
		until(() -> tappable("127"));
		device.frames(60);
	}

	/** From the start: the main menu's account faces ("127", then the "next" arrow to "135"). */
	protected void accountMenu(String face) {
		mainMenu();
		device.tapRegion("127");
		// The arrow is tapped once for each face before the wanted one, so "134" needs no tap and
		// "136" needs two. Before each check, the loop waits for the arrow to take taps.
		String[] faces = { "134", "135", "136", "137", "138" };
		for (String f : faces) {
			until(() -> tappable("dajtfan_up"));
			if (f.equals(face))
				break;
			device.tapRegion("dajtfan_up");
		}
		until(() -> tappable(face));
		device.tapRegion(face);
	}

	/** From the start: quick registration, which reaches HomeScreen as a new player. */
	protected void quickRegister() {
		accountMenu("135");
		until(() -> showing(HomeScreen.class));
	}

	/** Quick registration, with HomeScreen's statics as a new process has them (an earlier test may have moved them). */
	protected void newPlayer() {
		mainMenu(); // HomeScreen's statics take the skin that loading brings
		// These statics belong to HomeScreen, not to a test, so they are reset here before
		// registering.
		HomeScreen.curOnlineGift = HomeScreen.curFightGift = HomeScreen.curFightWin = 0;
		HomeScreen.selectIsteach = HomeScreen.qihangIsteach = true;
		HomeScreen.chuanList.clear();
		HomeScreen.propList.clear();
		HomeScreen.zhenxing = 0;
		quickRegister();
	}

	/** From the start to HomeScreen as a new player, past the tutorial's first page; returns the player's name. */
	protected String homeAsNewPlayer() {
		newPlayer();
		tapShown("知道了");
		until(() -> tappable("48"));
		// The name is read after the tutorial page has closed and the home buttons take taps.
		return HomeScreen.user_loginname;
	}

	/** Taps a HomeScreen menu button and waits until the screen is up and its loading box gone. */
	protected void open(String menu, Class<?> screen) {
		until(() -> tappable(menu));
		device.tapRegion(menu);
		until(() -> showing(screen) && tappable("close_up") && device.dialogs().isEmpty());
	}
}
