/*
 * Drives MainActivity through the Device harness to check behaviour every screen shares: the pause
 * dialog muting the music, the back key's confirmation, toasts after a failed saved login,
 * text-field entry through a dialog box, and recovery after the server drops. Each test starts
 * from GameTestBase's fresh server and device and reaches a screen with its helpers. It then taps
 * and calls until, which advances frames until the expected state shows. The last test also opens
 * a raw second socket that logs the same account in elsewhere, which makes the game return to its
 * main menu.
 */
package com.evdevel.nhzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.evdevel.libgdx.android.Activitys.AndroidLoadingDialog;
import com.evdevel.libgdx.android.Activitys.MessageDialog;
import com.evdevel.libgdx.android.Activitys.PauserDialog;
import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;
import com.evdevel.xyxm.screens.HomeScreen;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evdevel.xyxm.screens.MainMenuScreen;
import com.evdevel.xyxm.screens.TaskScreen;
import com.evlabex.utils.GiftTools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

/**
 * What MainActivity and the network do for every screen: pause, the back key, toasts and the
 * loading box, the text box, and the connection dialogs.
 */
public class AppShellTest extends GameTestBase {

	@Test
	public void pauseMutesTheMusicUntilThePauseDialogsButton() {
		mainMenu();
		device.pause();
		// The pause dialog is kept in a variable so its isShowing can still be read after it has
		// closed.
		Dialog pause = device.dialogs().get(0);
		assertTrue(pause instanceof PauserDialog);
		// The delta is zero, so the volume must be exactly 0f while paused and exactly 1f once
		// resumed.
		assertEquals(0f, LoadingScreen.backgroudMusic.res.getVolume(), 0f);
		assertEquals(0f, LoadingScreen.mainscreenMusic.res.getVolume(), 0f);
		device.back();	// only its button closes it
		assertTrue(pause.isShowing());
		device.tapText("继续游戏");
		assertFalse(pause.isShowing());
		assertEquals(1f, LoadingScreen.backgroudMusic.res.getVolume(), 0f);
		assertEquals(1f, LoadingScreen.mainscreenMusic.res.getVolume(), 0f);
	}

	@Test
	public void backKeyAsksBeforeEndingTheGame() {
		mainMenu();
		device.back();
		assertTrue(device.dialogs().get(0) instanceof MessageDialog);
		device.tapText("取消");
		assertTrue(device.dialogs().isEmpty());
		// Thirty frames give the game time to end if cancelling had not stopped it, so isFinished
		// must still be false afterwards.
		device.frames(30);
		assertFalse(device.isFinished());
		// back returns the device, so the confirmation can be tapped in the same chain; ending can
		// take several frames, hence until rather than an assert.
		device.back().tapText("确定");
		until(() -> device.isFinished());
	}

	@Test
	public void savedLoginToastsWhenNothingIsSavedOrTheServerRefusesIt() {
		accountMenu("134");
		assertEquals("没有登录账号,请登录!", toast());
		device.activity.setInfo("ghost", "boo");	// saved once for an account this server does not know
		// The same face now finds saved info and tries to log in with it, which first raises the
		// loading box.
		device.tapRegion("134");
		assertTrue(device.dialogs().get(0) instanceof AndroidLoadingDialog);
		// Both must hold together: the refusal toast has appeared and the loading box has gone;
		// the screen stays on the main menu.
		until(() -> "用户名密码错误".equals(toast()) && device.dialogs().isEmpty());
		assertTrue(showing(MainMenuScreen.class));
	}

	@Test
	public void aTappedTextFieldTakesWhatIsTypedInTheTextBox() {
		accountMenu("136");
		until(() -> !itemsOf(TextField.class).isEmpty());
		device.frames(30);	// the dialog fades in and is laid out
		Device.Item name = itemsOf(TextField.class).get(0);
		// The tap goes to the field's reported position, and the game answers it by opening an
		// AlertDialog.
		device.tap(name.x, name.y);
		assertTrue(device.dialogs().get(0) instanceof AlertDialog);
		// device.text answers the open box, after which the field holds exactly the typed text.
		device.text("captain");
		assertEquals("captain", ((TextField) name.actor).getText());
		// the box opens with the field's text; cancelling it leaves the field as it was
		device.tap(name.x, name.y);
		// device.show() describes the screen and is also the failure message; the box must show
		// the field's current text in braces, with both buttons.
		assertTrue(device.show(), device.show().contains("dialog AlertDialog: {captain} [确定] [取消]"));
		device.tapText("取消");
		assertTrue(device.dialogs().isEmpty());
		assertEquals("captain", ((TextField) name.actor).getText());
	}

	@Test
	public void lostAndFailedConnectionsRetryThroughTheLoadingScreen() throws Exception {
		mainMenu();
		// The port is read before stopping, so the server can later start again on the address the
		// game was given.
		int port = Integer.getInteger("server.port");
		GameServer.stop();
		// Stopping the server drops the game's connection, which the game reports with a dialog
		// offering a retry.
		until(() -> showingTextWith("与服务器连接失败!"));
		tapShown("重试");	// with the server still down
		until(() -> showing(LoadingScreen.class));
		// With the server still down, loading ends back on the main menu with a network toast.
		until(() -> showing(MainMenuScreen.class) && "连接失败,请检查网络是否打开!".equals(toast()));
		accountMenu("135");	// the quick registration cannot go out: no loading box, the dialog
		until(() -> showingTextWith("与服务器连接失败!") && tappable("重试"));
		device.frames(30);
		// After 30 more frames there is still no dialog, which shows that no loading box opened
		// for the failed registration.
		assertTrue(device.dialogs().isEmpty());
		// With the server back on the same port, the next retry goes through the loading screen
		// and quickRegister can finish on HomeScreen.
		GameServer.start(port);
		device.tapText("重试");
		until(() -> showing(LoadingScreen.class));
		quickRegister();
	}

	@Test
	public void offlineLeadsToTheMainMenuWhereTheSavedAccountLogsInAgain() throws Exception {
		quickRegister();
		// getInfo is cast to a String array here, and its entry 0 is used as the player's account
		// name.
		String me = ((String[]) device.activity.getInfo())[0];
		tapShown("知道了");
		// the tasks and back: dialogs still take taps after a pop
		open("48", TaskScreen.class);
		device.tapRegion("close_up");
		until(() -> showing(HomeScreen.class) && tappable("48"));
		// the account logs in on another phone, which ends the tutorial and takes every online gift
		String[] lines = new String[1 + GiftTools.onlineTime.length];
		Arrays.fill(lines, "{\"do\":\"gift\",\"param\":{\"gift_type\":\"zaixian\",\"item\":1,\"itemCount\":0}}");
		lines[0] = "{\"do\":\"leaveteach\",\"param\":\"\"}";
		// otherPhone returns only after every line has been answered, so all gifts are claimed
		// before the game reacts.
		otherPhone(me, "123456", lines);
		until(() -> showingTextWith("你已在别处登录，请切换账号!"));
		tapShown("确定");
		until(() -> showing(MainMenuScreen.class));
		accountMenu("134");
		// The saved account logs in again under the same name, and the online-gift button must
		// take taps before it is tapped.
		until(() -> showing(HomeScreen.class) && showingTextWith(me) && tappable("zaixian"));
		device.tapRegion("zaixian");
		assertEquals("今天的奖励已经领取完毕!", toast());
	}

	/** Another phone logs in as this player and sends these lines; returns once the server has answered them all. */
	private void otherPhone(String name, String psw, String... lines) throws Exception {
		try (Socket s = new Socket("127.0.0.1", Integer.getInteger("server.port"))) {
			// Auto-flushing println in UTF-8 sends each JSON object as one line as soon as it is
			// written.
			PrintStream out = new PrintStream(s.getOutputStream(), true, "UTF-8");
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			out.println(new JSONObject().put("do", "login").put("param", new JSONObject().put("name", name).put("psw", psw)));
			for (String line : lines)
				out.println(line);
			// The replies are read only to count them; readLine blocks, so this waits until the
			// server has answered each line.
			for (int i = 0; i < 2 + lines.length; i++)	// logined and login2, then one answer a line
				in.readLine();
		}
	}
}
