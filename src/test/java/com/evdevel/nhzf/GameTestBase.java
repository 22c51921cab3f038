package com.evdevel.nhzf;

import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		System.setProperty("server.port", String.valueOf(GameServer.start(0)));
		device = Device.start();
	}

	@After
	public void quitGame() {
		device.quit();
		GameServer.stop();
	}
}
