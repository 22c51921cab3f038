package com.evdevel.nhzf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.stub.Device;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evdevel.xyxm.screens.MainMenuScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends GameTestBase {

	@Test
	public void startLoadsAndReachesTheMainMenuConnected() {
		// the loading screen, then the main menu, whose buttons slide in
		for (int i = 0; i < 900 && !menuButtonShows(); i++)
			device.frames(1);
		String screen = device.show();
		assertTrue(screen, Game.getGame().getScreen() instanceof MainMenuScreen);
		assertTrue(screen, menuButtonShows());
		assertNotNull(Res.skin.res);
		assertNotNull(LoadingScreen.res.res);
		assertNotNull(LoadingScreen.soundPool);
		assertTrue(LoadingScreen.backgroudMusic.res.isPlaying());
		// connected: no failure toast, and a heartbeat goes out
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(Game.getGame().send("idle", ""));
	}

	private boolean menuButtonShows() {
		for (Device.Item it : device.items())
			if ("127".equals(it.region) && it.taps && it.x > 0 && it.x < Device.WIDTH)
				return true;
		return false;
	}
}
