package com.evdevel.nhzf;

import static org.junit.Assert.assertTrue;

import com.evdevel.screens.Game;
import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;
import com.evdevel.xyxm.screens.HomeScreen;

import java.util.function.BooleanSupplier;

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

	/** Runs frames until the condition holds (at most 20 simulated seconds), and asserts it. */
	protected void until(BooleanSupplier condition) {
		for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++)
			device.frames(1);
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

	/** From the start: the main menu's account faces ("127", then the "next" arrow to "135"). */
	protected void accountMenu(String face) {
		until(() -> tappable("127"));
		device.tapRegion("127");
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
}
