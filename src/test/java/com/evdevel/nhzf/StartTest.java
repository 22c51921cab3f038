/*
 * Checks that a cold start loads the skin, the resources and the music and reaches a main menu
 * that is connected to the server.
 */
package com.evdevel.nhzf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evdevel.xyxm.screens.MainMenuScreen;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void startLoadsAndReachesTheMainMenuConnected() {
		// the loading screen, then the main menu, whose buttons slide in
		mainMenu();
		assertTrue(showing(MainMenuScreen.class));
		assertNotNull(Res.skin.res);
		assertNotNull(LoadingScreen.res.res);
		assertNotNull(LoadingScreen.soundPool);
		assertTrue(LoadingScreen.backgroudMusic.res.isPlaying());
		// connected: no failure toast, and a heartbeat goes out
		assertNull(toast());
		// send returns whether the message went out; true here confirms the connection set up
		// during loading.
		assertTrue(Game.getGame().send("idle", ""));
	}
}
