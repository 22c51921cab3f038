package com.evdevel.xyxm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.nhzf.GameTestBase;
import com.evdevel.screens.Game;
import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;
import com.evlabex.utils.GiftTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: the player's record and the server's notice, the online and battle gifts, the
 * tutorial and the in-game menu.
 */
public class HomeTest extends GameTestBase {

	@Test
	public void homeShowsTheServersNoticeAndThePlayersRecord() {
		GameServer.prepare("sailor", "abc123", 4321, 56);
		mainMenu();
		accountMenu("136");
		until(() -> of(EditView.class).size() == 2);
		type(of(EditView.class).get(0), "sailor");
		type(of(EditView.class).get(1), "abc123");
		press("22");
		until(() -> showing(HomeScreen.class) && shows("欢迎你，sailor！当前在线玩家 1 人"));
		assertTrue(device.show(), shows("sailor") && shows("0") && shows("56") && shows("4321"));
	}

	@Test
	public void onlineGiftIsClaimedOnceDueAndTellsTheTimeLeftBefore() {
		int first = GiftTools.onlineTime[0][0];
		GiftTools.onlineTime[0][0] = 0;	// the first gift falls due at once, not after a minute online
		try {
			home();
		} finally {
			GiftTools.onlineTime[0][0] = first;
		}
		String me = HomeScreen.user_loginname;
		claim("zaixian");
		until(() -> "礼包领取成功!".equals(ShadowToast.getTextOfLatestToast()));
		until(() -> GameServer.progress(me).contains("zaixian=1"));
		// the next one comes 5 - 1 minutes later
		claim("zaixian");
		until(() -> ShadowToast.getTextOfLatestToast().matches("还剩3:5\\d才可以领取"));
	}

	@Test
	public void battleGiftIsClaimedOnceEnoughBattlesAreWon() {
		home();
		String me = HomeScreen.user_loginname;
		claim("zhanji");
		until(() -> "任务还未达成!".equals(ShadowToast.getTextOfLatestToast()));
		HomeScreen.curFightWin = 5;	// five wins since login, as BattleScreen counts them
		press("close_up");
		claim("zhanji");
		until(() -> "礼包领取成功!".equals(ShadowToast.getTextOfLatestToast()));
		until(() -> GameServer.progress(me).contains("zhanji=1"));
		// the next one wants ten
		claim("zhanji");
		until(() -> "任务还未达成!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tutorialShowsItsStepsEndsOnTheServerAndStaysEnded() throws Exception {
		newPlayer();
		String me = HomeScreen.user_loginname;
		step("teach1");
		press("55");
		until(() -> showing(SelectScreen.class));
		step("teach4");
		press("close_up");
		until(() -> showing(HomeScreen.class));
		press("qihang_up");
		until(() -> showing(QiHangScreen.class));
		step("teach6");
		until(() -> GameServer.progress(me).startsWith("isteach=1"));
		// the next start logs the saved account in
		device.quit();
		device = Device.start();
		mainMenu();
		accountMenu("134");
		until(() -> showing(HomeScreen.class) && tappable("qihang_up"));
		assertFalse(device.show(), shows("teach1"));
	}

	@Test
	public void inGameMenuSetsTheVolumeHelpsAndGoesBackToTheMainMenu() {
		home();
		String me = HomeScreen.user_loginname;
		press("47");
		press("220");
		until(() -> of(Slider.class).size() == 2);
		device.frames(30);
		Device.Item music = of(Slider.class).get(0);
		device.tap(music.x - 195, music.y);
		assertEquals(0, Game.getGame().getVolume(), 0.01f);
		assertEquals(0, LoadingScreen.mainscreenMusic.res.getVolume(), 0.01f);
		press("close_up");
		press("217");
		until(() -> device.items().stream().anyMatch(it -> it.text != null && it.text.startsWith("1.昵称")));
		press("close_up");
		press("218");
		press("确定");
		until(() -> showing(MainMenuScreen.class) && GameServer.progress(me).endsWith("online=false"));
		assertTrue(LoadingScreen.backgroudMusic.res.isPlaying());
	}

	// ---- helpers

	/** From the start to HomeScreen as a new player, past the tutorial's first page. */
	private void home() {
		newPlayer();
		step("teach1");
	}

	/** Quick registration, with HomeScreen's statics as a new process has them (an earlier test may have moved them). */
	private void newPlayer() {
		mainMenu();
		HomeScreen.curOnlineGift = HomeScreen.curFightGift = HomeScreen.curFightWin = 0;
		HomeScreen.selectIsteach = HomeScreen.qihangIsteach = true;
		quickRegister();
	}

	/** The main menu, once its row of buttons has slid in. */
	private void mainMenu() {
		until(() -> tappable("127"));
		device.frames(60);
	}

	/** The tutorial page shows; the player reads it and goes on. */
	private void step(String page) {
		until(() -> shows(page));
		press("知道了");
		until(() -> !shows(page));
	}

	/** Opens a gift's panel and presses its claim button. */
	private void claim(String gift) {
		press(gift);
		press("238");
	}

	/** Taps what shows this region or text, once it is there and laid out (a dialog is, on its first frame). */
	private void press(String name) {
		until(() -> tappable(name));
		device.frames(30);
		if (device.items().stream().anyMatch(it -> it.taps && name.equals(it.text)))
			device.tapText(name);
		else
			device.tapRegion(name);
	}

	private void type(Device.Item field, String s) {
		device.tap(field.x, field.y);
		device.text(s);
	}

	private List<Device.Item> of(Class<?> kind) {
		List<Device.Item> found = new ArrayList<Device.Item>();
		for (Device.Item it : device.items())
			if (kind.isInstance(it.actor))
				found.add(it);
		return found;
	}

	private boolean shows(String s) {
		for (Device.Item it : device.items())
			if (s.equals(it.text) || s.equals(it.region))
				return true;
		return false;
	}
}
