/*
 * Plays the battle screens end to end. The device's player acts through taps, while a Rival holds
 * its own socket to GameServer and speaks the game's protocol, one JSON object per line, as the
 * other side. Each test makes a new player with homeAsNewPlayer, picks ships and tool cards on
 * SelectScreen with fleet, and enters screens with enter. The rival then sends messages and awaits
 * those the game sends back. Rival.next advances device frames while it waits, so the game keeps
 * running. tap and tapAnchor wait until their target takes taps before they tap its reported
 * position.
 */
package com.evdevel.xyxm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.nhzf.GameTestBase;
import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;

import game.evdevel.Actor.Anchor;
import game.evdevel.Actor.Boat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The battles: the sailing lobby, friend challenges, the online battle and the battle against the
 * computer. The other player is a second connection that the test drives over the game protocol.
 */
public class BattleTest extends GameTestBase {
	/**
	 * Five two-digit ship ids: fleet turns each pair into a region name, for example "15" into
	 * "dz15", and the rival sends the whole string as its chuan.
	 */
	static final String SHIPS = "1516171820";
	Rival rival;

	@After
	public void closeRival() throws Exception {
		// Tests create the rival at different points, so it may still be null here.
		if (rival != null)
			rival.socket.close();
	}

	@Test
	public void sailingLobbyListsTheReadyPlayersAndAChallengeOpensTheChosenMap() throws Exception {
		homeAsNewPlayer();
		fleet();
		rival = new Rival("海盗");
		enter("qihang_up", QiHangScreen.class, "refresh_up");
		// Before the rival reports ready, its name must not appear in the lobby.
		assertTrue(!showing(rival.name));
		rival.send("ready", "name", rival.name, "chuan", SHIPS, "zhenxing", "10");
		device.tapRegion("refresh_up");
		until(() -> showing(rival.name) && device.dialogs().isEmpty());
		device.tapRegion("bjtfan_up");
		device.tapRegion("bjtfan_up");
		until(() -> showing("143") && showing("jidihaiyang"));
		tapBoatOf(rival.name);
		JSONObject challenge = rival.await("recchallenge");
		// Map number n is shown as background warmap0n; this challenge uses map 3, and the battle
		// checked below is on warmap03.
		assertEquals("3", challenge.getString("ditu"));
		assertEquals(HomeScreen.user_loginname, challenge.getString("selfname"));
		until(() -> showing(BattleScreen.class) && showing(rival.name));
		assertEquals("warmap03", sea(BattleScreen.getInstance().layout));
	}

	@Test
	public void onlineBattleStepsReachTheOtherSideAndSinkingTheFleetWins() throws Exception {
		String me = homeAsNewPlayer();
		// The server grants prop 6 first, so fleet can pick it as a tool card.
		GameServer.give(me, 6);
		fleet(6);
		rival = new Rival("海盗");
		// get ready: the rival sees the player in the lobby and challenges on map 2
		enter("qihang_up", QiHangScreen.class, "refresh_up");
		device.tapRegion("108");
		until(() -> showing("正在等待玩家挑战"));
		rival.send("showuser");
		// The lobby list comes back keyed by position, and key "0" holds the waiting player's
		// name.
		assertEquals(me, rival.await("showmess").getString("0"));
		rival.send("challenge", "selfname", rival.name, "pvpname", me, "chuan", SHIPS, "zhenxing", "9", "ditu", "2");
		assertEquals(SHIPS, rival.await("recchallengeafter").getString("chuan"));
		until(() -> showing(BattleScreen.class) && showing(rival.name));
		BattleScreen b = BattleScreen.getInstance();
		assertEquals("warmap02", sea(b.layout));
		// The device's player is neither red nor in control, so the rival moves first.
		assertTrue(!b.isred && !b.iscontrol);

		// the rival (red, fleet in column 1) moves first; each step plays here and is acknowledged
		rival.tell("sendMove", "x", 2, "y", 1, "tox", 2, "toy", 6, "moveid", 2);
		rival.await("receiveCanClick");
		// Move id 2 sent the rival's ship 2 from column 1 to column 6.
		assertEquals(6, b.boats_b[2].getCol());
		rival.tell("sendPK", "currentid", 2, "behurtid", 2, "current_type", 12);
		rival.await("receiveCanClick");
		// Damage shows as "-" followed by hp minus gamehp: for example, hp 300 and gamehp 250
		// shows "-50".
		until(() -> showing("-" + (b.boats[2].hp - b.boats[2].gamehp)));
		rival.tell("sendBujiJiaXue", "current_id", 0, "behurtid", 2);
		rival.await("receiveCanClick");
		until(() -> showing("+150"));
		// a mine on the player's ship 2 (row 2, column 7): the player's ships around it lose 150
		rival.tell("sendProp", "propid", 6, "isuseself", false, "boatid", 2, "current_newhp", 50, "username", rival.name);
		rival.await("receiveCanClick");
		// The mine hits the player's ships 1 and 3 for 150 each, while ship 0 keeps its full hp.
		until(() -> b.boats[1].gamehp == b.boats[1].hp - 150 && b.boats[3].gamehp == b.boats[3].hp - 150);
		assertEquals(b.boats[0].hp, b.boats[0].gamehp);
		rival.tell("sendNext");
		rival.await("receiveCanClick");
		until(() -> b.iscontrol && b.isCanClick);

		// the player's turn (fleet in column 7): select, attack, move, heal with the supply ship, end
		tap(b.boats[2]);
		// Selecting the player's ship 2 puts the rival's ship 2 in STATE_DEFENSE, which marks it
		// as a target.
		assertEquals(Boat.STATE_DEFENSE, b.boats_b[2].getState());
		tap(b.boats_b[2]);
		assertEquals(2, rival.await("receivePK").getInt("behurtid"));
		until(() -> showing("-" + (b.boats_b[2].hp - b.boats_b[2].gamehp)));
		// After each action of the player's, isCanClick comes back only once the rival sends
		// sendCanClick.
		rival.tell("sendCanClick", "sender", rival.name);
		until(() -> b.isCanClick);
		tap(b.boats[3]);
		tapAnchor(3, 6);
		JSONObject move = rival.await("receiveMove");
		// The three fields are joined into one string, so a mismatch shows all of them at once.
		assertEquals("3 3 6", move.getInt("moveid") + " " + move.getInt("tox") + " " + move.getInt("toy"));
		rival.tell("sendCanClick", "sender", rival.name);
		until(() -> b.isCanClick);
		tap(b.boats[0]);
		tap(b.boats[2]);
		assertEquals(2, rival.await("receiveBeiBuji").getInt("behurtid"));
		rival.tell("sendCanClick", "sender", rival.name);
		until(() -> b.isCanClick);
		// Region "114" ends the turn, which the rival receives as receiveNext.
		device.tapRegion("114");
		rival.await("receiveNext");
		assertTrue(!b.iscontrol);

		// the player's next turn runs out: the countdown (shortened from 40 s) passes it on
		rival.tell("sendNext");
		until(() -> b.iscontrol);
		// Lowering count to 2 makes the countdown pass the turn without waiting for the full time.
		b.time_label.count = 2;
		rival.await("receiveNext");
		assertTrue(!b.iscontrol);

		// the rival gathers its fleet round its ship 2; late in the battle, a mine sinks them all
		rival.tell("sendMove", "x", 0, "y", 1, "tox", 1, "toy", 5, "moveid", 0);
		rival.tell("sendMove", "x", 1, "y", 1, "tox", 1, "toy", 6, "moveid", 1);
		rival.tell("sendMove", "x", 3, "y", 1, "tox", 2, "toy", 5, "moveid", 3);
		rival.tell("sendMove", "x", 4, "y", 1, "tox", 3, "toy", 5, "moveid", 4);
		rival.tell("sendNext");
		// The row of ship 4 shows that the last move has been applied before hp is lowered.
		until(() -> b.iscontrol && b.boats_b[4].getRow() == 3);
		for (Boat boat : b.boats_b)
			boat.gamehp = 1;
		// Actor "0" in toolGroup is the first chosen tool card, here prop 6.
		tap(b.toolGroup.findActor("0"));
		tap(b.boats_b[2]);
		assertEquals(6, rival.await("receiveProp").getInt("propid"));
		assertEquals(me, rival.await("receiveWin").getString("winner"));
		until(() -> showing("121") && showing("230"));
		for (Boat boat : b.boats) // the mine sank none of the player's own
			assertTrue(boat.getStage() != null);
		assertEquals("15500", HomeScreen.user_gold);
		rival.send("searchfriend", "name", me);
		// The server's record, looked up by the rival, counts this as the player's first win.
		assertEquals(1, ((JSONArray) rival.next("findfriend")).getJSONObject(0).getInt("user_win"));
	}

	@Test
	public void friendChallengesStartTheBattleOnBothSidesOrShowTheAnswer() throws Exception {
		rival = new Rival("海盗");
		String me = homeAsNewPlayer(), ask = "是否接受海盗的挑战?";
		// on HomeScreen: with no ships chosen, accepting answers "not ready"
		rival.send("challengefriend", "challengename", me, "chuan", SHIPS, "zhenxing", "9", "ditu", "2");
		until(() -> showing(ask));
		tapShown("是");
		until(() -> showing("您还没有准备好应对挑战,请回\n战略界面选择战舰和阵型!"));
		assertEquals("3", rival.await("challengefail").getString("message"));
		tapShown("确定");
		// the rival takes a challenge back
		rival.send("challengefriend", "challengename", me, "chuan", SHIPS, "zhenxing", "9", "ditu", "2");
		until(() -> showing(ask));
		rival.send("cancelchallenge", "challengename", me);
		until(() -> !showing(ask));
		assertEquals("海盗取消了挑战", toast());
		// declined
		rival.send("challengefriend", "challengename", me, "chuan", SHIPS, "zhenxing", "9", "ditu", "2");
		until(() -> showing(ask));
		tapShown("否");
		assertEquals("2", rival.await("challengefail").getString("message"));
		until(() -> !showing(ask));
		// accepted: both sides start, on the rival's map
		fleet();
		rival.send("challengefriend", "challengename", me, "chuan", SHIPS, "zhenxing", "9", "ditu", "2");
		until(() -> showing(ask));
		tapShown("是");
		assertEquals(SHIPS, rival.await("challengesuccess").getString("chuan"));
		until(() -> showing(BattleScreen.class) && showing(rival.name));
		assertEquals("warmap02", sea(BattleScreen.getInstance().layout));
		// the rival wins: the player sees the loss, and the server counts it
		rival.tell("sendWin", "winner", rival.name);
		until(() -> showing("122"));
		assertEquals("1", HomeScreen.user_lose);
		rival.send("searchfriend", "name", me);
		assertEquals(1, ((JSONArray) rival.next("findfriend")).getJSONObject(0).getInt("user_lose"));
		until(() -> showing(HomeScreen.class) && tappable("46"));

		// from FriendScreen: the rival made a friend, then challenged
		open("46", FriendScreen.class);
		tapTab("79");
		device.tapText(rival.name);
		device.tapRegion("88");
		tapShown("确定");
		until(() -> "添加好友成功！".equals(toast()));
		tapTab("78");
		device.tapText(rival.name);
		String waiting = "等待玩家是否接受挑战.....";
		// Reused for each answer case; it waits for "84" to take taps again, because the previous
		// answer's message fades first.
		Runnable challenge = () -> {
			until(() -> tappable("84")); // once the last answer has faded
			device.tapRegion("84");
		};
		// declined
		challenge.run();
		until(() -> showing(waiting));
		// A challenge sent from FriendScreen uses map 1, shown as warmap01 once accepted.
		assertEquals("1", rival.await("isrecchallenge").getString("ditu"));
		rival.send("challengefail", "challengename", me);
		until(() -> "玩家不接受你的挑战".equals(toast()) && !showing(waiting));
		// not ready
		challenge.run();
		rival.await("isrecchallenge");
		rival.send("challengefailnotready", "challengename", me);
		until(() -> showing("玩家还未准备好接受你的\n挑战,请稍后挑战"));
		tapShown("确定");
		// cancelled
		challenge.run();
		rival.await("isrecchallenge");
		until(() -> showing(waiting));
		tapShown("取消");
		assertEquals(me, rival.await("cancelchallenge").getString("challengename"));
		// accepted: the battle starts on map 1, the challenger red
		until(() -> !showing(waiting));
		challenge.run();
		rival.await("isrecchallenge");
		rival.send("challengesuccess", "challengename", me, "chuan", SHIPS, "zhenxing", "9");
		rival.await("recchallengesuccess");
		until(() -> showing(BattleScreen.class) && showing(rival.name));
		assertEquals("warmap01", sea(BattleScreen.getInstance().layout));
		assertTrue(BattleScreen.getInstance().isred);
		// the player concedes from the battle menu; the rival is told
		device.tapRegion("115");
		tapShown("退出战斗");
		tapShown("确定");
		assertEquals(me, rival.await("receiveLoseClose").getString("loser"));
		until(() -> showing(FriendScreen.class));
		rival.send("searchfriend", "name", me);
		// Conceding is counted as a loss, which makes two with the earlier one.
		assertEquals(2, ((JSONArray) rival.next("findfriend")).getJSONObject(0).getInt("user_lose"));
	}

	@Test
	public void battleAgainstTheComputer() throws Exception {
		String me = homeAsNewPlayer();
		// Props 6 and 1 are granted and chosen, and they become toolGroup cards "0" and "1" in
		// that order.
		GameServer.give(me, 6, 1);
		fleet(6, 1);
		enter("qihang_up", QiHangScreen.class, "refresh_up");

		// won in one turn: the catapult ship sails up and sinks two, a mine sinks the rest
		device.tapRegion("109");
		until(() -> showing(BattleScreenAI.class) && BattleScreenAI.getInstance().isCanClick);
		BattleScreenAI ai = BattleScreenAI.getInstance();
		// With 100 gamehp, one hit or one mine sinks each of the computer's ships.
		for (Boat boat : ai.boats_b) // late in the battle: one hit or a mine sinks each
			boat.gamehp = 100;
		tap(ai.boats[2]);
		// Ship 2 reaches column 5 in two moves, first to (2,3) and then to (2,5), and waits for
		// isCanClick after each.
		tapAnchor(2, 3);
		until(() -> ai.isCanClick);
		tap(ai.boats[2]);
		tapAnchor(2, 5);
		until(() -> ai.isCanClick);
		// another ship chosen: the marks move with it, so a ship out of its reach is no target
		tap(ai.boats[2]);
		// Choosing ship 1 moves the target marks to it; the computer's ship 0 lies outside ship
		// 1's reach, so tapping it does not attack and the ship stays on stage.
		tap(ai.boats[1]);
		tap(ai.boats_b[0]);
		assertTrue(ai.isCanClick && ai.boats_b[0].getStage() != null);
		// Ship 2 sinks the computer's ships 0 and 4 in turn, each attack waiting until the target
		// has left the stage.
		for (int i : new int[] { 0, 4 }) {
			tap(ai.boats[2]);
			tap(ai.boats_b[i]);
			until(() -> ai.isCanClick && ai.boats_b[i].getStage() == null);
		}
		tap(ai.toolGroup.findActor("0"));
		tap(ai.boats_b[2]);
		until(() -> showing("121") && showing("233"));
		// The win over the computer brings the gold to 15050, against 15500 after the online win.
		assertEquals("15050", HomeScreen.user_gold);
		// the banner taps away after a moment
		device.frames(90).tap(480, 270);
		until(() -> showing(QiHangScreen.class) && device.dialogs().isEmpty());

		// heal with the supply ship, a prop
		device.tapRegion("109");
		until(() -> showing(BattleScreenAI.class) && BattleScreenAI.getInstance().isCanClick);
		BattleScreenAI ai2 = BattleScreenAI.getInstance();
		tap(ai2.boats[0]);
		// The supply ship 0 heals ship 1, which shows "+150".
		tap(ai2.boats[1]);
		until(() -> showing("+150"));
		until(() -> ai2.isCanClick);
		tap(ai2.toolGroup.findActor("0"));
		tap(ai2.boats[1]);
		// Prop card "0" (prop 6) used on the player's own ship 1 sets its attackbufP to 1.2.
		until(() -> ai2.boats[1].attackbufP == 1.2f);
		// three ships sail towards the computer's; the fifth step starts its turn: five steps, then
		// the player's again. Late in the battle, each ship it reaches sinks, till none is left
		for (Boat boat : ai2.boats)
			boat.gamehp = 1;
		// The cells are recorded before the moves, so it can be checked later that the computer's
		// ships have moved.
		String start = cells(ai2.boats_b);
		// Ships 2, 3 and 4 each move to column 3 of their own row; the third move is the fifth
		// step of the turn and passes control on.
		for (int i = 2; i < 5; i++) {
			until(() -> ai2.isCanClick);
			tap(ai2.boats[i]);
			tapAnchor(i, 3);
		}
		until(() -> !ai2.iscontrol && ai2.getCountB() == 0);
		assertTrue(!start.equals(cells(ai2.boats_b)));
		// At most six turns: whenever control returns, "114" ends the turn at once, until "122"
		// shows the loss.
		for (int turn = 0; turn < 6 && !showing("122"); turn++) {
			until(() -> ai2.iscontrol || showing("122"));
			if (!showing("122"))
				device.tapRegion("114");
		}
		until(() -> showing("122"));
		assertEquals("1", HomeScreen.user_lose);
		device.frames(90).tap(480, 270);
		until(() -> showing(QiHangScreen.class) && device.dialogs().isEmpty());

		// conceded from the battle menu
		device.tapRegion("109");
		until(() -> showing(BattleScreenAI.class) && tappable("115"));
		device.tapRegion("115");
		tapShown("退出战斗");
		tapShown("确定");
		until(() -> showing(QiHangScreen.class));
		// the server's record, as another player looks it up
		rival = new Rival("海盗");
		rival.send("searchfriend", "name", me);
		JSONObject record = ((JSONArray) rival.next("findfriend")).getJSONObject(0);
		// One win against the computer, plus two losses: the battle lost at sea and the one
		// conceded.
		assertEquals("1 2", record.getInt("user_win") + " " + record.getInt("user_lose"));
	}

	// ---- helpers

	/** Taps a HomeScreen menu button; a new player gets the tutorial's page for that screen first. */
	private void enter(String menu, Class<?> screen, String ready) {
		device.tapRegion(menu);
		until(() -> showing(screen) && device.dialogs().isEmpty());
		// The new player's tutorial page is dismissed first, and the screen is ready once the
		// given region takes taps.
		tapShown("知道了");
		until(() -> tappable(ready));
	}

	/** Five ships, and these tool cards as props, chosen on SelectScreen as a player does before sailing. */
	private void fleet(int... props) {
		enter("55", SelectScreen.class, "59");
		// i steps by 2 through SHIPS: dz15, dz16, dz17, dz18, dz20.
		for (int i = 0; i < SHIPS.length(); i += 2) {
			String ship = "dz" + SHIPS.substring(i, i + 2);
			if (tappable(ship)) // the chosen one lies under its highlight
				device.tapRegion(ship);
			// Region "59" confirms each pick.
			device.tapRegion("59");
		}
		if (props.length > 0) {
			tapTab("201");
			for (int id : props) {
				// && binds tighter than ||, so this waits until the card either takes taps, or
				// shows with no dialog open.
				until(() -> tappable("dz" + id) || showing("dz" + id) && device.dialogs().isEmpty());
				if (tappable("dz" + id))
					device.tapRegion("dz" + id);
				device.tapRegion("59");
			}
		}
		device.tapRegion("close_up");
		until(() -> showing(HomeScreen.class) && tappable("qihang_up"));
		// Both lists on HomeScreen must match what was picked: five ships and one entry per prop.
		assertEquals(5, HomeScreen.chuanList.size());
		assertEquals(props.length, HomeScreen.propList.size());
	}

	private static String cells(Boat[] boats) {
		String s = "";
		for (Boat boat : boats)
			s += boat.getStage() == null ? " -" : " " + boat.getRow() + boat.getCol();
		return s;
	}

	/** The sea a battle is fought on: its layout's background. */
	private static String sea(com.evlabex.gdxui.Group layout) {
		// The cast chain expects the background to be a TextureRegionDrawable over an AtlasRegion,
		// and its name is the region's atlas name.
		return ((AtlasRegion) ((TextureRegionDrawable) layout.getBackground()).getRegion()).name;
	}

	/** A title bar tab: only its outer end, past the page or the screen's edge, takes taps. */
	private void tapTab(String region) {
		for (Device.Item it : device.items())
			if (region.equals(it.region)) {
				// A tab in the left half is tapped 30 px left of its x; any other tab is tapped 15
				// px inside the right edge.
				device.tap(it.x < Device.WIDTH / 2 ? it.x - 30 : Device.WIDTH - 15, it.y);
				return;
			}
		throw new AssertionError("no tab " + region + "\n" + device.show());
	}

	/** In the lobby, the little boat under a player's name. */
	private void tapBoatOf(String name) {
		Device.Item label = null;
		for (Device.Item it : device.items())
			if (name.equals(it.text))
				label = it;
		for (Device.Item it : device.items())
			if ("littleboat".equals(it.region) && it.taps && Math.abs(it.x - label.x) < 30 && it.y > label.y) {
				device.tap(it.x, it.y);
				return;
			}
		throw new AssertionError("no boat under " + name + "\n" + device.show());
	}

	/** Taps the anchor shown on that cell of the sea. */
	private void tapAnchor(int row, int col) {
		for (Device.Item it : device.items())
			if (it.actor instanceof Anchor && ((Anchor) it.actor).getRow() == row && ((Anchor) it.actor).getCol() == col && it.taps) {
				device.tap(it.x, it.y);
				return;
			}
		throw new AssertionError("no anchor at " + row + "," + col + "\n" + device.show());
	}

	/** Taps an actor once nothing lies over it (effects play over the boats for a moment). */
	private void tap(Actor actor) {
		// A one-element array lets the lambda record the item it finds; if several match, the last
		// one is kept.
		Device.Item[] at = { null };
		until(() -> {
			for (Device.Item it : device.items())
				if (it.actor == actor && it.taps)
					at[0] = it;
			return at[0] != null;
		});
		device.tap(at[0].x, at[0].y);
	}

	/** The other player: a raw connection to the server stand-in, one JSON object a line. */
	class Rival {
		final String name;
		final Socket socket;
		final OutputStream out;
		final List<JSONObject> got = new ArrayList<JSONObject>();

		Rival(String name) throws Exception {
			this.name = name;
			socket = new Socket("127.0.0.1", Integer.getInteger("server.port"));
			out = socket.getOutputStream();
			// The reader thread adds every incoming line to got under got's lock. It is a daemon,
			// and it ends when closing the socket makes the read throw.
			Thread reader = new Thread(() -> {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;)
						synchronized (got) {
							got.add(new JSONObject(line));
						}
				} catch (Exception e) {
					// closed
				}
			});
			reader.setDaemon(true);
			reader.start();
			// The rival registers under its name and waits for the result, so it is logged in
			// before the test uses it.
			send("zhuce", "name", name, "psw", "1");
			await("zhuceresult");
		}

		void send(String d, Object... kv) throws Exception {
			JSONObject p = new JSONObject();
			// kv alternates key and value: send("ready", "name", n) sends param {name: n}.
			for (int i = 0; i < kv.length; i += 2)
				p.put((String) kv[i], kv[i + 1]);
			out.write((new JSONObject().put("do", d).put("param", p) + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		/** Sends a battle message to the device's player. */
		void tell(String d, Object... kv) throws Exception {
			// The receiver pair is appended after the caller's pairs and addressed to the device's
			// player.
			Object[] all = new Object[kv.length + 2];
			System.arraycopy(kv, 0, all, 0, kv.length);
			all[kv.length] = "receiver";
			all[kv.length + 1] = HomeScreen.user_loginname;
			send(d, all);
		}

		JSONObject await(String d) throws Exception {
			Object p = next(d);
			// A param that is not an object, or is missing, is returned as an empty JSONObject.
			return p instanceof JSONObject ? (JSONObject) p : new JSONObject();
		}

		/** The param of the next message of that name, while the game runs (at most 20 simulated seconds). */
		Object next(String d) throws Exception {
			for (int i = 0; i < 1200; i++) {
				synchronized (got) {
					// Messages with other names stay in got for later calls; removing inside the
					// loop is followed by an immediate return, so iteration never resumes.
					for (JSONObject m : got)
						if (m.getString("do").equals(d)) {
							got.remove(m);
							return m.opt("param");
						}
				}
				// The frame advances outside the lock, so the reader thread can add messages in
				// the meantime.
				device.frames(1);
			}
			throw new AssertionError(name + " got no " + d + ": " + got + "\n" + device.show());
		}
	}
}
