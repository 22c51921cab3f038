/*
 * Exercises the social screens against the game server while other players speak its protocol over
 * plain sockets. Each test logs the device player in as a new player; Player objects then register
 * and send messages (a "do" name and a "param") that create wins, chat, mail or friends. Awaiting
 * the reply to a later request orders things, so the screen opened next sees the earlier messages'
 * effect. Screens are driven through tab, type and tapNear, which find widgets by region, hint or
 * row rather than fixed coordinates.
 */
package com.evdevel.xyxm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.evdevel.nhzf.GameTestBase;
import com.evdevel.stub.Device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Tasks, chat, mail, ranking and friends, driven from HomeScreen's menu; other players speak the game protocol. */
public class SocialTest extends GameTestBase {

	@Test
	public void tasksShowTheServersCountersAndARowItsDetails() throws Exception {
		String me = homeAsNewPlayer();
		Player bob = new Player("bob");
		for (int i = 0; i < 3; i++)
			bob.send("sendLoseClose", obj("loser", "bob", "receiver", me)); // three online wins for me
		bob.send("gettask", obj()); // a reply: bob's earlier messages are handled
		bob.await("settask");
		open("48", TaskScreen.class);
		until(() -> showing("喝到天昏地暗！"));
		// the done badge: 3 battles and 3 wins complete missions 1 and 4 only
		List<String> done = new ArrayList<String>();
		// Each badge's parent is a Taskitem, whose name label tells which mission it marks; the
		// order follows device.items().
		for (Device.Item it : device.items())
			if ("232".equals(it.region))
				done.add(((TaskScreen.Taskitem) it.actor.getParent()).nameLabel.getText().toString());
		assertEquals(List.of("一起去酒吧闹事吧", "殴打小盆友~"), done);
		assertTrue(showing("与玩家进行3次战斗"));
		// Tapping a row swaps the detail text, so the 5-battle target and the 200 gold reward show
		// afterwards.
		device.tapText("打架为什么不叫上我！");
		assertTrue(showing("与玩家进行5次战斗"));
		assertTrue(showing("200金币"));
	}

	@Test
	public void chatShowsTheHistoryAndSendsToEveryoneButRefusesBlankOrLong() throws Exception {
		String me = homeAsNewPlayer();
		Player bob = new Player("bob");
		bob.send("getchat", obj("time", "2024-01-01", "name", "bob", "content", "hello"));
		bob.await("setchat");
		open("49", ChatRoomScreen.class);
		until(() -> showing("[2024-01-01]bob说:hello"));
		type("请输入内容,不超过二十", "hi bob");
		device.tapRegion("101");
		until(() -> showing(me + "说:hi bob"));
		// The other player receives the line the device sent, as a setchat carrying the sender's
		// name and the content.
		JSONObject got = bob.await("setchat").getJSONObject("param");
		assertEquals(me, got.getString("name"));
		assertEquals("hi bob", got.getString("content"));
		// blank, and 21 characters (the hint allows 20): a toast, and nothing goes out
		for (String refused : new String[] { "   ", "abcdefghijklmnopqrstu" }) {
			ShadowToast.reset();
			type("请输入内容,不超过二十", refused);
			device.tapRegion("101");
			assertEquals("内容不能为空或内容过长！", toast());
		}
		// A one-second poll finds no setchat, so neither refused text went out; poll drops any
		// other messages on the way.
		assertNull(bob.poll("setchat", 1));
	}

	@Test
	public void mailListsDeletesOnTheServerAndGoesOutFromAFriendsRow() throws Exception {
		String me = homeAsNewPlayer();
		Player bob = new Player("bob");
		for (String content : new String[] { "first", "second" }) {
			bob.send("sendemail", obj("user_send", "bob", "receiver", me, "email_content", content));
			// Waiting for each sendemailsuccess puts both mails on the server before the mail
			// screen loads them.
			bob.await("sendemailsuccess");
		}
		open("160", EmailScreen.class);
		until(() -> showing("first") && showing("second"));
		// tapNear presses the "164" button in the row of the "second" mail, not the first mail's.
		tapNear("second", "164");
		until(() -> !showing("second"));
		// gone from the server too: the list comes back without it
		device.tapRegion("close_up");
		open("160", EmailScreen.class);
		until(() -> showing("first"));
		assertFalse(showing("second"));
		device.tapRegion("close_up");

		// bob becomes a friend (recommendations), then gets a mail from his row
		open("46", FriendScreen.class);
		tab("79");
		until(() -> showing("bob"));
		device.tapText("bob");
		tapNear("bob", "88");
		tapShown("确定");
		until(() -> "添加好友成功！".equals(toast()));
		tab("78");
		device.tapText("bob");
		tapNear("bob", "83");
		type("邮件内容", "hey bob");
		tapShown("发送");
		until(() -> "邮件发送成功".equals(toast()));
		bob.send("getemail", obj());
		// Index 0 holds this mail because it is the only one sent to that player.
		JSONObject mail = bob.await("setemail").getJSONArray("param").getJSONObject(0);
		assertEquals(me, mail.getString("user_send"));
		assertEquals("hey bob", mail.getString("email_content"));
	}

	@Test
	public void rankingListsPlayersInTheServersOrder() throws Exception {
		String me = homeAsNewPlayer();
		Player bob = new Player("bob");
		new Player("alice");
		// Results: "bob" wins twice and loses once, "alice" loses twice, and the device player
		// wins once.
		bob.send("sendLoseClose", obj("loser", "alice", "receiver", "bob"));
		bob.send("sendLoseClose", obj("loser", "alice", "receiver", "bob"));
		bob.send("sendLoseClose", obj("loser", "bob", "receiver", me));
		// The setpaihang reply arrives after the three results are handled.
		bob.send("getpaihang", 1);
		bob.await("setpaihang");
		open("45", PaiHangScreen.class);
		until(() -> showing("alice"));
		List<Device.Item> rows = new ArrayList<Device.Item>();
		for (Device.Item it : device.items())
			if (it.text != null && List.of("bob", me, "alice", "66%", "100%", "0%").contains(it.text))
				rows.add(it);
		// Only the six names and rates are kept, and sorting by y gives the on-screen row order.
		rows.sort((a, b) -> Float.compare(a.y, b.y));
		List<String> shown = new ArrayList<String>();
		for (Device.Item it : rows)
			shown.add(it.text);
		// "bob" wins 2 of 3, which truncates to 66%; the device player wins 1 of 1, 100%; "alice"
		// wins 0 of 2, 0%. The order follows wins (2, 1, 0), not the rate.
		assertEquals(List.of("bob", "66%", me, "100%", "alice", "0%"), shown);
	}

	@Test
	public void friendsListRecommendSearchAddAndRemoveOnTheServer() throws Exception {
		homeAsNewPlayer();
		new Player("bob");
		new Player("alice");
		open("46", FriendScreen.class);
		// A new player has no friends yet, so the list starts without the others.
		assertFalse(showing("bob"));
		tab("79");
		until(() -> showing("bob") && showing("alice"));
		// search by name, add from the results
		type("请输入所要搜索的好友的名称", "alice");
		device.tapRegion("85");
		// The search replaces the recommendations with matches for the name.
		until(() -> !showing("bob") && showing("alice"));
		device.tapText("alice");
		tapNear("alice", "88");
		tapShown("确定");
		until(() -> "添加好友成功！".equals(toast()));
		// the server's friend list, as the screen fetches it again
		device.tapRegion("close_up");
		open("46", FriendScreen.class);
		assertTrue(showing("alice"));
		assertFalse(showing("bob"));
		device.tapText("alice");
		tapNear("alice", "87");
		tapShown("确定");
		until(() -> "删除好友成功！".equals(toast()));
		// The removal shows in the list at once, and reopening proves the server dropped it too.
		assertFalse(showing("alice"));
		device.tapRegion("close_up");
		open("46", FriendScreen.class);
		assertFalse(showing("alice"));
		tab("79");
		// Once removed, "alice" is recommended again.
		assertTrue(showing("alice"));
	}

	// ---- helpers

	/** FriendScreen's tabs: the panel covers their right half, so the tap goes to the left edge. */
	private void tab(String region) {
		for (Device.Item it : device.items())
			if (region.equals(it.region)) {
				// x is the item's middle, so going half the width back and then 8 pixels in lands
				// just inside the left edge.
				device.tap(it.x - it.actor.getWidth() / 2 + 8, it.y);
				// The wait lets the tab's content load before the caller looks at the list.
				until(() -> device.dialogs().isEmpty());
				return;
			}
		throw new AssertionError(device.show());
	}

	/** Taps the text field showing this hint and answers the text box. */
	private void type(String hint, String text) {
		for (Device.Item it : device.items())
			if (it.actor instanceof TextField && hint.equals(((TextField) it.actor).getMessageText())) {
				device.tap(it.x, it.y);
				device.text(text);
				return;
			}
		throw new AssertionError(device.show());
	}

	/** Taps the button drawn from this region in the same row as the text. */
	private void tapNear(String text, String region) {
		Device.Item label = null;
		for (Device.Item it : device.items())
			if (text.equals(it.text))
				label = it;
		assertNotNull(device.show(), label);
		// The search climbs outward from the label's parent, and at each level the first tappable
		// item of the region inside that ancestor is tapped. The nearest enclosing row therefore
		// wins over buttons in other rows.
		for (Actor row = label.actor.getParent(); row != null; row = row.getParent())
			for (Device.Item it : device.items())
				if (region.equals(it.region) && it.taps && it.actor.isDescendantOf(row)) {
					device.tap(it.x, it.y);
					// Two frames let the tap's result start before returning.
					device.frames(2);
					return;
				}
		throw new AssertionError(device.show());
	}

	private static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		// Arguments alternate key and value; an odd count throws on the missing value, and a
		// non-String key fails the cast.
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** Another player on a raw connection to the server stand-in: one JSON object per line. */
	private static class Player {
		final PrintWriter out;
		final BlockingQueue<JSONObject> in = new LinkedBlockingQueue<JSONObject>();

		Player(String name) throws Exception {
			// Integer.getInteger gives null when server.port is unset, and unboxing that null
			// throws.
			Socket socket = new Socket("127.0.0.1", Integer.getInteger("server.port"));
			// Auto-flush on println sends each message as soon as it is written.
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			// A reader thread turns every line into a JSONObject on the queue, so replies collect
			// while the test drives the device.
			Thread t = new Thread(() -> {
				try {
					for (String line; (line = reader.readLine()) != null;)
						in.add(new JSONObject(line));
				} catch (Exception e) {
					// the server stopped
				}
			});
			// A daemon thread, so a connection left open doesn't keep the JVM alive after the
			// tests.
			t.setDaemon(true);
			t.start();
			// Every Player registers with password "pw" and must get success, so each name must be
			// unused on the server.
			send("zhuce", obj("name", name, "psw", "pw"));
			assertEquals("success", await("zhuceresult").getJSONObject("param").getString("zhucemess"));
		}

		void send(String d, Object param) throws Exception {
			out.println(new JSONObject().put("do", d).put("param", param));
		}

		JSONObject await(String d) throws Exception {
			// Waits ten seconds at most; a missing reply fails with the awaited name as the
			// message.
			JSONObject m = poll(d, 10);
			assertNotNull(d, m);
			return m;
		}

		JSONObject poll(String d, int seconds) throws Exception {
			// A single deadline rather than a per-message timeout, so unrelated messages can't
			// stretch the wait.
			long end = System.currentTimeMillis() + seconds * 1000L;
			for (JSONObject m; (m = in.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
				if (m.getString("do").equals(d))
					return m;
			return null;
		}
	}
}
