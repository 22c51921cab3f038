/*
 * Checks each main-menu entry end to end. The account dialogs reach HomeScreen only after
 * GameServer accepts the name and password, and the account the activity saves (getInfo) must
 * match what was used. Help, about, options and exit are reached through topMenu, which pages the
 * menu with its arrow until the wanted face can be tapped. The options test reads volumes back
 * from Game and LoadingScreen to prove that both sliders took effect.
 */
package com.evdevel.xyxm.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.evdevel.libgdx.android.Activitys.AndroidLoadingDialog;
import com.evdevel.nhzf.GameTestBase;
import com.evdevel.screens.Game;
import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;

import org.junit.Test;

/**
 * The main menu: log in, register, quick register (the saved-account login is in AppShellTest,
 * after a forced offline), help, about, options and exit.
 */
public class MainMenuTest extends GameTestBase {

	@Test
	public void loginDialogRefusesEmptyFieldsAndAWrongPasswordThenReachesThePlayersHome() {
		GameServer.prepare("captain", "sea123", 2300, 45);
		accountMenu("136");
		tapShown("22");
		// Empty fields are refused at once: the toast is there as soon as the tap returns, with no
		// wait.
		assertEquals("用户名或者密码不能为空", toast());
		type(0, "captain");
		type(1, "wrong");
		device.tapRegion("22");
		// A wrong password must leave no dialog open and the player still on the main menu.
		until(() -> "用户名密码错误".equals(toast()) && device.dialogs().isEmpty());
		assertTrue(showing(MainMenuScreen.class));
		type(1, "sea123");
		device.tapRegion("22");
		until(() -> showing(HomeScreen.class) && showing("captain") && showing("2300") && showing("45"));
		// A successful login saves the name and password on the device.
		assertArrayEquals(new String[] { "captain", "sea123" }, (String[]) device.activity.getInfo());
	}

	@Test
	public void registerRefusesATakenNameAndLogsTheNewAccountIn() {
		GameServer.prepare("captain", "sea123", 2300, 45);
		accountMenu("137");
		device.frames(30);
		type(0, "captain");
		type(1, "abc123");
		device.tapText("注册");
		// The taken name is refused with no dialog left open, so the same fields can be retyped.
		until(() -> "用户名已存在".equals(toast()) && device.dialogs().isEmpty());
		type(0, "sailor");
		device.tapText("注册");
		// it logs in with the new name and password
		until(() -> showing(HomeScreen.class) && showing("sailor") && showing("15000"));
		assertTrue(GameServer.progress("sailor").contains("online=true"));
		assertArrayEquals(new String[] { "sailor", "abc123" }, (String[]) device.activity.getInfo());
	}

	@Test
	public void quickRegisterSavesANewAccountAndReachesItsHome() {
		accountMenu("135");
		// The loading dialog is checked right after the tap, before the reply removes it.
		assertTrue(device.dialogs().get(0) instanceof AndroidLoadingDialog);
		until(() -> showing(HomeScreen.class) && showing("15000") && device.dialogs().isEmpty());
		String[] saved = (String[]) device.activity.getInfo();
		// Quick register saves the password 123456 under a name the test doesn't know in advance,
		// so that name is read back from the device.
		assertEquals("123456", saved[1]);
		assertTrue(device.show(), showing(saved[0]));
		assertTrue(GameServer.progress(saved[0]).contains("online=true"));
	}

	@Test
	public void helpShowsItsThreeTabs() {
		topMenu("130");
		until(() -> showing("211") && showingTextWith("1.昵称:"));
		tapShown("05");
		// Each wait also checks that the previous tab's text is gone, so a tab that adds text
		// without replacing it fails.
		until(() -> showingTextWith("1.启航:") && !showingTextWith("1.昵称:"));
		device.tapRegion("06");
		until(() -> showingTextWith("1.战斗开始前") && !showingTextWith("1.启航:"));
		device.tapRegion("04");
		until(() -> showingTextWith("1.昵称:") && !showingTextWith("1.战斗开始前"));
		device.tapRegion("close_up");
		until(() -> !showing("211"));
	}

	@Test
	public void aboutShowsHowToReachSupport() {
		topMenu("131");
		until(() -> showing("212") && showingTextWith("客服电话:"));
		tapShown("close_up");
		until(() -> !showing("212"));
	}

	@Test
	public void optionsSetTheMusicAndEffectVolumes() {
		topMenu("132");
		until(() -> itemsOf(Slider.class).size() == 2);
		device.frames(30);
		Device.Item music = itemsOf(Slider.class).get(0), effect = itemsOf(Slider.class).get(1);
		device.tap(music.x, music.y);	// the middle: half volume
		device.tap(effect.x - effect.actor.getWidth() / 2 + 2, effect.y);	// the left end: off
		// Half volume must reach both musics and Game, and the effect slider at zero must reach
		// Game and LoadingScreen.soundVol.
		assertEquals(0.5f, LoadingScreen.backgroudMusic.res.getVolume(), 0.01f);
		assertEquals(0.5f, LoadingScreen.mainscreenMusic.res.getVolume(), 0.01f);
		assertEquals(0.5f, Game.getGame().getVolume(), 0.01f);
		assertEquals(0f, Game.getGame().getEffect(), 0.01f);
		assertEquals(0f, LoadingScreen.soundVol, 0.01f);
		device.tapRegion("close_up");
		until(() -> itemsOf(Slider.class).isEmpty());
	}

	@Test
	public void exitEndsTheGame() {
		topMenu("133");
		// Exit needs no confirmation: the activity finishes after the one tap.
		until(() -> device.isFinished());
	}

	/** From the start: the main menu's own faces ("127", then the "next" arrow to "130".."133"). */
	private void topMenu(String face) {
		mainMenu();
		// At most five arrow taps, so a face that never appears ends the loop; the face is then
		// tapped whether or not it became tappable.
		for (int i = 0; i < 5 && !tappable(face); i++)
			device.tapRegion("dajtfan_up");
		device.tapRegion(face);
	}
}
