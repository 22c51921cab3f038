/*
 * Exercises ClientNetService directly against GameServer, using one port for the whole class. It
 * checks that pushes reach @Request methods through Gdx.app.postRunnable, that concurrent post
 * calls each get their own reply, that an unanswered post times out, and that send fails when the
 * client is not connected. Each test builds a fresh client whose ClientListener records callback
 * names in calls. tearDown clears Gdx.app and closes the client.
 */
package com.evdevel.resource;

import static org.junit.Assert.*;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.stub.GameServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game's network client, built as xyxm.Game builds it, against the server stand-in on 127.0.0.1. */
public class ClientNetServiceTest {
	static int port;
	/**
	 * A synchronized list, since listener callbacks may add to it from a thread other than the
	 * test's.
	 */
	final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	ClientNetService client;

	public static class Registered {
		final CountDownLatch done = new CountDownLatch(1);
		JSONObject src;
		String mess, idText;
		int id;
		/**
		 * It starts at -1, so the later assertNull proves the method ran and stored null for the
		 * absent key.
		 */
		Integer missing = -1;

		@Request("quickzhuceresult")
		public void quickzhuceresult(@SrcParam JSONObject src, @Param("zhucemess") String mess,
				@Param("id") String idText, @Param("id") int id, @Param("nokey") Integer missing) {
			this.src = src;
			this.mess = mess;
			this.idText = idText;
			this.id = id;
			this.missing = missing;
			done.countDown();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		port = GameServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		GameServer.stop();
	}

	@Before
	public void setUp() {
		client = new ClientNetService(new ClientListener() {
			public void showConnect() { calls.add("showConnect"); }
			public void onConnectFail() { calls.add("onConnectFail"); }
			public void showClose() { calls.add("showClose"); }
		}, "127.0.0.1", port);
	}

	@After
	public void tearDown() {
		// Gdx.app is static, so the proxy is cleared to keep it from reaching later tests.
		Gdx.app = null;
		client.close();
	}

	@Test
	public void pushReachesRequestMethodOnRenderThread() throws Exception {
		final List<Runnable> posted = Collections.synchronizedList(new ArrayList<Runnable>());
		// The proxy only records postRunnable calls and returns null for every method, so posted
		// work never runs until the test runs it.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class[] { Application.class }, (proxy, m, args) -> {
					if (m.getName().equals("postRunnable"))
						posted.add((Runnable) args[0]);
					return null;
				});
		Registered screen = new Registered();
		assertTrue(client.connect(""));
		client.regist(screen);
		client.send("quickzhuce", 1);
		// The loop polls at most 100 times, 50 ms apart, which gives 5 seconds for the push to
		// arrive.
		for (int i = 0; i < 100 && posted.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals(1, posted.size());
		assertEquals(1, screen.done.getCount());	// handed over, not yet run
		posted.get(0).run();
		assertEquals("success", screen.mess);
		assertEquals(screen.src.getInt("id"), screen.id);
		assertEquals("" + screen.id, screen.idText);
		assertNull(screen.missing);

		client.unregist(screen);
		client.send("quickzhuce", 1);
		client.setTimerout(5000);
		// post blocks until its reply, and the server sends that reply after the second push; if
		// posted still holds one entry, the unregistered screen was not handed the push.
		client.post("createCpp", new JSONObject().put("user_id", screen.id).put("goods_id", 0));	// answered after the push
		assertEquals(1, posted.size());
	}

	@Test
	public void postGetsItsOwnReply() throws Exception {
		Registered screen = new Registered();
		client.connect("");
		client.regist(screen);
		client.send("quickzhuce", 1);
		assertTrue(screen.done.await(5, TimeUnit.SECONDS));
		// The array is indexed by goods id, so slots 3 and 6 are used.
		final String[] cpparam = new String[9];
		for (int goods : new int[] { 3, 6 })
			cpparam[goods] = (String) client.post("createCpp",
					new JSONObject().put("user_id", screen.id).put("goods_id", goods).put("Paycode", "p" + goods));
		assertNotEquals(cpparam[3], cpparam[6]);

		final JSONObject[] other = new JSONObject[1];
		// The second post runs on its own thread at the same time, and the goods_id in each reply
		// shows that each caller got its own answer.
		Thread thread = new Thread(() -> {
			try {
				other[0] = (JSONObject) client.post("onBillingFinish", new JSONObject().put("cpparam", cpparam[6]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		thread.start();
		JSONObject mine = (JSONObject) client.post("onBillingFinish", new JSONObject().put("cpparam", cpparam[3]));
		thread.join();
		assertEquals(3, mine.getInt("goods_id"));
		assertEquals(0, mine.getInt("code"));
		assertEquals(6, other[0].getInt("goods_id"));
		// Finishing the same cpparam a second time must get a nonzero code.
		JSONObject again = (JSONObject) client.post("onBillingFinish", new JSONObject().put("cpparam", cpparam[3]));
		assertNotEquals(0, again.getInt("code"));
	}

	@Test(expected = TimeroutException.class)
	public void unansweredPostTimesOut() throws Exception {
		assertTrue(client.connect(""));
		// After 300 ms without an answer to the unknown request, post throws TimeroutException.
		client.setTimerout(300);
		client.post("nosuchrequest", 1);
	}

	@Test
	public void sendWhileNotConnectedShowsConnect() {
		// connect was never called, so send returns false and the listener gets showConnect and
		// nothing else.
		assertFalse(client.send("getnotice", 1));
		assertEquals(Collections.singletonList("showConnect"), calls);
	}
}
