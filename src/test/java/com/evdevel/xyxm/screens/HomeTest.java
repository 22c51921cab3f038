/*
 * Drives the home screen end to end through a Device and GameServer. Each test reaches HomeScreen
 * as a prepared or new player, taps named regions or texts, and checks three things: what is
 * shown, the toasts, and the progress the server records for that player. The gift tests change
 * shared static state (GiftTools.onlineTime, HomeScreen.curFightWin) so that a gift falls due
 * without waiting. The tutorial test starts a new Device to prove the ended tutorial does not come
 * back.
 */
package com.evdevel.xyxm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.evdevel.nhzf.GameTestBase;
import com.evdevel.screens.Game;
import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;
import com.evlabex.utils.GiftTools;

import org.junit.Test;

/**
 * The home screen: the player's record and the server's notice, the online and battle gifts, the
 * tutorial and the in-game menu.
 */
public class HomeTest extends GameTestBase {

	@Test
	public void homeShowsTheServersNoticeAndThePlayersRecord() {
		// The player gets 4321 gold and 56 diamonds, and both must appear on the home screen.
		GameServer.prepare("sailor", "abc123", 4321, 56);
		accountMenu("136");
		type(0, "sailor");
		type(1, "abc123");
		tapShown("22");
		// The greeting counts one player online because only this player has logged in.
		until(() -> showing(HomeScreen.class) && showing("欢迎你，sailor！当前在线玩家 1 人"));
		assertTrue(device.show(), showing("sailor") && showing("0") && showing("56") && showing("4321"));
	}

	@Test
	public void onlineGiftIsClaimedOnceDueAndTellsTheTimeLeftBefore() {
		// The delay is zeroed only around the login and put back in finally, so later tests see
		// the shared static table unchanged even if the login fails.
		int first = GiftTools.onlineTime[0][0];
		GiftTools.onlineTime[0][0] = 0;	// the first gift falls due at once, not after a minute online
		String me;
		try {
			me = homeAsNewPlayer();
		} finally {
			GiftTools.onlineTime[0][0] = first;
		}
		claim("zaixian");
		until(() -> "礼包领取成功!".equals(toast()));
		until(() -> GameServer.progress(me).contains("zaixian=1"));
		// the next one comes 5 - 1 minutes later
		claim("zaixian");
		// Just under four minutes remain and a few seconds have passed, so the toast reads 3:5x.
		// The pattern accepts 3:50 to 3:59 only, so this claim must come within ten seconds.
		until(() -> toast().matches("还剩3:5\\d才可以领取"));
	}

	@Test
	public void battleGiftIsClaimedOnceEnoughBattlesAreWon() {
		String me = homeAsNewPlayer();
		claim("zhanji");
		until(() -> "任务还未达成!".equals(toast()));
		// Setting the static win count skips playing five battles; the panel is closed so the next
		// claim opens it afresh.
		HomeScreen.curFightWin = 5;	// five wins since login, as BattleScreen counts them
		tapShown("close_up");
		claim("zhanji");
		until(() -> "礼包领取成功!".equals(toast()));
		until(() -> GameServer.progress(me).contains("zhanji=1"));
		// the next one wants ten
		claim("zhanji");
		until(() -> "任务还未达成!".equals(toast()));
	}

	@Test
	public void tutorialShowsItsStepsEndsOnTheServerAndStaysEnded() throws Exception {
		newPlayer();
		String me = HomeScreen.user_loginname;
		step("teach1");
		tapShown("55");
		until(() -> showing(SelectScreen.class));
		step("teach4");
		tapShown("close_up");
		until(() -> showing(HomeScreen.class));
		tapShown("qihang_up");
		until(() -> showing(QiHangScreen.class));
		step("teach6");
		until(() -> GameServer.progress(me).startsWith("isteach=1"));
		// the next start logs the saved account in
		device.quit();
		// The tutorial must not return after the restart, since the server now holds isteach=1 for
		// this account.
		device = Device.start();
		accountMenu("134");
		until(() -> showing(HomeScreen.class) && tappable("qihang_up"));
		assertFalse(device.show(), showing("teach1"));
	}

	@Test
	public void inGameMenuSetsTheVolumeHelpsAndGoesBackToTheMainMenu() {
		String me = homeAsNewPlayer();
		tapShown("47");
		tapShown("220");
		until(() -> itemsOf(Slider.class).size() == 2);
		device.frames(30);
		Device.Item music = itemsOf(Slider.class).get(0);
		// 195 left of the slider's middle lands at its left end, which sets the music to zero;
		// both Game and the main-screen music must follow.
		device.tap(music.x - 195, music.y);
		assertEquals(0, Game.getGame().getVolume(), 0.01f);
		assertEquals(0, LoadingScreen.mainscreenMusic.res.getVolume(), 0.01f);
		tapShown("close_up");
		tapShown("217");
		until(() -> device.items().stream().anyMatch(it -> it.text != null && it.text.startsWith("1.昵称")));
		tapShown("close_up");
		tapShown("218");
		tapShown("确定");
		until(() -> showing(MainMenuScreen.class) && GameServer.progress(me).endsWith("online=false"));
		// Back on the main menu, the background music must be playing.
		assertTrue(LoadingScreen.backgroudMusic.res.isPlaying());
	}

	// ---- helpers

	/** The tutorial page shows; the player reads it and goes on. */
	private void step(String page) {
		until(() -> showing(page));
		tapShown("知道了");
		// Waiting until the page is gone keeps the next step from matching a page that is still
		// closing.
		until(() -> !showing(page));
	}

	/** Opens a gift's panel and presses its claim button. */
	private void claim(String gift) {
		tapShown(gift);
		tapShown("238");
	}
}
