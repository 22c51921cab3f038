/*
 * Stand-in for the game server, which cannot be had here (test scope; `stubs/server/run` starts it).
 * A MINA acceptor on 127.0.0.1 with the client's TextLineCodec: one JSON object per line,
 * {"do":name,"param":p}. A reply to a post echoes its "id"; a push has none. Everything it answers
 * comes from the request and the state it keeps in memory: accounts, friends, mail, chat, tool
 * cards, unlocked formations, task counters, the sailing lobby and open top-up orders.
 */
package com.evdevel.stub;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class GameServer extends IoHandlerAdapter {
	static class Acc {
		int id, win, lose, gold = 15000, silver;
		String name, psw, isteach = "0";
		Map<String, Integer> gift = new HashMap<String, Integer>();	// zaixian, zhanji, chongzhi
		List<Integer> cards = new ArrayList<Integer>();				// tool card ids, 12 at most
		Set<Integer> friends = new LinkedHashSet<Integer>();
		Set<String> maps = new HashSet<String>();					// unlocked formations map2..map6
		int[] task = new int[6];	// battle_count, win_count, prop 1..4 used
		IoSession session;
	}

	static final String[] TASK = { "battle_count", "win_count", "prop_haidao", "prop_hailuo", "prop_shanbei", "prop_haidaomao" };
	static GameServer server;
	static boolean log;

	NioSocketAcceptor acceptor = new NioSocketAcceptor();
	List<Acc> accs = new ArrayList<Acc>();
	Map<String, JSONObject> lobby = new LinkedHashMap<String, JSONObject>();	// ready players by name
	List<String> chat = new ArrayList<String>();
	List<JSONObject> mails = new ArrayList<JSONObject>();
	Map<String, int[]> orders = new HashMap<String, int[]>();			// cpparam -> {account id, goods id}
	int seq;

	/** Starts on 127.0.0.1 (port 0: any free port) and returns the port. */
	public static int start(int port) throws Exception {
		server = new GameServer();
		TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"));
		codec.setDecoderMaxLineLength(Integer.MAX_VALUE);
		codec.setEncoderMaxLineLength(Integer.MAX_VALUE);
		server.acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		server.acceptor.setHandler(server);
		server.acceptor.setReuseAddress(true);
		server.acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		return server.acceptor.getLocalAddress().getPort();
	}

	public static void stop() {
		server.acceptor.dispose(true);
	}

	public static void main(String[] args) throws Exception {
		log = true;
		System.out.println("game server stand-in on 127.0.0.1:" + start(Integer.getInteger("server.port", 7865)));
	}

	/** For tests: a player past the tutorial, with this gold, these diamonds (silver) and tool cards. */
	public static void prepare(String name, String psw, int gold, int diamonds, int... cards) {
		synchronized (server) {
			Acc a = server.create(name, psw);
			a.gold = gold;
			a.silver = diamonds;
			a.isteach = "1";
			server.addCards(a, 1, cards);
		}
	}

	/** For tests: what a player holds, as "gold=G diamonds=D cards=[..] maps=[..]". */
	public static String holdings(String name) {
		synchronized (server) {
			Acc a = server.byName(name);
			return "gold=" + a.gold + " diamonds=" + a.silver + " cards=" + a.cards + " maps=" + new java.util.TreeSet<String>(a.maps);
		}
	}

	/** For tests: a player's tutorial flag, gift steps and session, as "isteach=I gift={..} online=B". */
	public static String progress(String name) {
		synchronized (server) {
			Acc a = server.byName(name);
			return "isteach=" + a.isteach + " gift=" + new java.util.TreeMap<String, Integer>(a.gift) + " online=" + (a.session != null);
		}
	}

	/** For tests: tool cards for a player, as a gift gives them. */
	public static void give(String name, int... cards) {
		synchronized (server) {
			server.addCards(server.byName(name), 1, cards);
		}
	}

	Acc byName(String name) {
		for (Acc a : accs)
			if (a.name.equals(name))
				return a;
		return null;
	}

	Acc byId(int id) {
		return id > 0 && id <= accs.size() ? accs.get(id - 1) : null;
	}

	Acc create(String name, String psw) {
		Acc a = new Acc();
		a.id = accs.size() + 1;
		a.name = name;
		a.psw = psw;
		accs.add(a);
		return a;
	}

	void push(IoSession s, String name, Object param) throws Exception {
		if (s != null && s.isConnected())
			s.write(new JSONObject().put("do", name).put("param", param).toString());
	}

	/** Push to the player of that name, if online. */
	void to(String name, String msg, Object param) throws Exception {
		Acc a = byName(name);
		push(a == null ? null : a.session, msg, param);
	}

	static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	void bind(IoSession s, Acc a) throws Exception {
		if (a.session != null && a.session != s) {
			push(a.session, "offline", "");
			a.session.removeAttribute("acc");
		}
		Acc old = (Acc) s.getAttribute("acc");
		if (old != null && old != a)
			old.session = null;
		a.session = s;
		s.setAttribute("acc", a);
	}

	JSONObject entry(Acc a) throws Exception {
		return obj("user_id", a.id, "user_loginname", a.name, "user_win", a.win, "user_lose", a.lose);
	}

	JSONArray cards(Acc a) throws Exception {
		JSONArray list = new JSONArray();
		for (int id : a.cards)
			list.put(obj("toolcard_id", id));
		return list;
	}

	void addCards(Acc a, int count, int... ids) {
		for (int i = 0; i < count; i++)
			for (int id : ids)
				if (a.cards.size() < 12)
					a.cards.add(id);
	}

	JSONObject lobbyOf(Acc me) throws Exception {
		JSONObject names = new JSONObject();
		for (String n : lobby.keySet())
			if (!n.equals(me.name) && byName(n).session != null)
				names.put("" + names.length(), n);
		return names;
	}

	/** Counts task counter i; reaching a goal pushes its prize (tasks 1-3, 4-6, then 7-10). */
	void count(Acc a, int i, int... goals) throws Exception {
		a.task[i]++;
		for (int k = 0; k < goals.length; k++)
			if (a.task[i] == goals[k])
				push(a.session, "receivePrize", obj("prizeid", (i < 2 ? 1 + 3 * i : 5 + i) + k));
	}

	void end(Acc a, boolean won, int gold, boolean online) throws Exception {
		if (a == null)
			return;
		if (won)
			a.win++;
		else
			a.lose++;
		a.gold += gold;
		if (online) {
			count(a, 0, 3, 5, 8);
			if (won)
				count(a, 1, 3, 6, 8);
		}
	}

	void useProp(Acc a, int propid) throws Exception {
		a.cards.remove(Integer.valueOf(propid));
		if (propid >= 1 && propid <= 4)
			count(a, propid + 1, 5);
	}

	@Override
	public synchronized void messageReceived(IoSession s, Object message) throws Exception {
		if (log)
			System.out.println("server got: " + message);
		JSONObject req = new JSONObject(message.toString());
		String d = req.getString("do");
		Object param = req.opt("param");
		JSONObject p = param instanceof JSONObject ? (JSONObject) param : new JSONObject();
		Acc me = (Acc) s.getAttribute("acc");
		Object reply = null;
		switch (d) {
		case "login" -> {
			Acc a = byName(p.optString("name"));
			if (a != null && a.psw.equals(p.optString("psw"))) {
				bind(s, a);
				JSONObject gift = obj("zaixian", a.gift.getOrDefault("zaixian", 0), "zhanji", a.gift.getOrDefault("zhanji", 0),
						"chongzhi", a.gift.getOrDefault("chongzhi", 0));
				push(s, "logined", obj("id", a.id, "name", a.name, "password", a.psw, "win", a.win, "lose", a.lose,
						"gold", a.gold, "silver", a.silver, "isteach", a.isteach, "gift", gift));
				push(s, "login2", obj("id", "logined"));
			} else
				push(s, "login2", obj("id", "fail"));
		}
		case "quickzhuce" -> {
			String name;
			do
				name = "玩家" + (++seq);
			while (byName(name) != null);
			Acc a = create(name, "123456");
			bind(s, a);
			push(s, "quickzhuceresult", obj("zhucemess", "success", "id", a.id, "name", a.name));
		}
		case "zhuce" -> {
			String name = p.optString("name").trim(), psw = p.optString("psw");
			if (name.equals("") || psw.equals(""))
				push(s, "zhuceresult", obj("zhucemess", "用户名或者密码不能为空", "name", name));
			else if (byName(name) != null)
				push(s, "zhuceresult", obj("zhucemess", "用户名已存在", "name", name));
			else {
				Acc a = create(name, psw);
				bind(s, a);
				push(s, "zhuceresult", obj("zhucemess", "success", "id", a.id, "name", a.name));
			}
		}
		case "getchat" -> {
			chat.add("[" + p.optString("time") + "]" + p.optString("name") + "说:" + p.optString("content"));
			if (chat.size() > 20)
				chat.remove(0);
			for (IoSession other : acceptor.getManagedSessions().values())
				push(other, "setchat", p);
		}
		case "getchatrecord2" -> {
			JSONObject lines = new JSONObject();
			for (String line : chat)
				lines.put("" + lines.length(), line);
			push(s, "setchatrecord", lines);
		}
		case "getpaihang" -> {
			List<Acc> rank = new ArrayList<Acc>(accs);
			rank.sort((a, b) -> b.win - a.win);
			JSONArray rows = new JSONArray();
			for (Acc a : rank.subList(0, Math.min(10, rank.size())))
				rows.put(obj("user_loginname", a.name, "user_win", a.win,
						"winning", a.win + a.lose == 0 ? 0 : a.win * 100 / (a.win + a.lose)));
			push(s, "setpaihang", rows);
		}
		case "sendMove", "sendPK", "sendProp", "sendNext", "sendCanClick", "sendWin", "sendLoseClose", "sendBujiJiaXue" -> {
			// relayed to the named receiver; an AI win comes as sendLoseClose naming itself
			String receiver = p.optString("receiver");
			boolean self = d.equals("sendLoseClose") && receiver.equals(p.optString("loser"));
			if (!self)
				to(receiver, d.equals("sendBujiJiaXue") ? "receiveBeiBuji" : "receive" + d.substring(4), p);
			if (d.equals("sendProp") && me != null)
				useProp(me, p.optInt("propid"));
			if (d.equals("sendWin")) {
				end(byName(p.optString("winner")), true, 500, true);
				end(byName(receiver), false, 0, true);
			}
			if (d.equals("sendLoseClose") && self)
				end(byName(receiver), true, 50, false);
			else if (d.equals("sendLoseClose")) {
				end(byName(p.optString("loser")), false, 0, true);
				end(byName(receiver), true, 50, true);
			}
		}
		case "createCpp" -> {
			reply = "cp" + (++seq);
			orders.put((String) reply, new int[] { p.optInt("user_id"), p.optInt("goods_id") });
		}
		case "onBillingFinish" -> {
			int[] order = orders.remove(p.optString("cpparam"));
			Acc a = order == null ? null : byId(order[0]);
			if (a != null) {
				switch (order[1]) {
				case 0, 1, 2, 3 -> a.silver += new int[] { 1, 10, 20, 50 }[order[1]];
				case 4 -> a.maps.add("map4");
				case 5 -> a.maps.add("map6");
				case 6 -> a.gold += 10000;
				case 7 -> addCards(a, 2, 1, 2, 3);
				case 8 -> addCards(a, 1, 6, 8);
				}
			}
			reply = obj("code", a == null ? 1 : 0, "goods_id", order == null ? -1 : order[1]);
		}
		default -> {
			if (me != null)
				reply = handle(s, d, p, me);
		}
		}
		if (reply != null && req.has("id"))
			s.write(new JSONObject().put("do", d).put("param", reply).put("id", req.getLong("id")).toString());
	}

	/** Messages of a logged-in player; returns the reply to a post. */
	Object handle(IoSession s, String d, JSONObject p, Acc me) throws Exception {
		switch (d) {
		case "exit" -> {
			lobby.remove(me.name);
			me.session = null;
			s.removeAttribute("acc");
		}
		case "getnotice" -> {
			int online = 0;
			for (Acc a : accs)
				online += a.session == null ? 0 : 1;
			push(s, "setnotice", new JSONArray().put(obj("notice_context", "欢迎你，" + me.name + "！当前在线玩家 " + online + " 人")));
		}
		case "gift" -> {
			me.gift.merge(p.optString("gift_type"), 1, Integer::sum);
			addCards(me, p.optInt("itemCount"), p.optInt("item"));
			push(s, "gift", obj("zhanji", me.gift.getOrDefault("zhanji", 0), "zaixian", me.gift.getOrDefault("zaixian", 0)));
		}
		case "leaveteach" -> {
			me.isteach = "1";
			push(s, "resultleaveteach", "");
		}
		case "gettask" -> {
			JSONObject t = new JSONObject();
			for (int i = 0; i < TASK.length; i++)
				t.put(TASK[i], me.task[i]);
			push(s, "settask", new JSONArray().put(t));
		}
		case "getemail" -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : mails)
				if (m.getString("receiver").equals(me.name))
					list.put(m);
			push(s, "setemail", list);
		}
		case "sendemail" -> {
			mails.add(obj("id", ++seq, "user_send", me.name, "receiver", p.optString("receiver"), "email_content", p.optString("email_content")));
			push(s, "sendemailsuccess", "");
		}
		case "deleteemail" -> {
			mails.removeIf(m -> m.optString("id").equals(p.optString("id")) && m.optString("receiver").equals(me.name));
			push(s, "deleteemailsuccess", "");
		}
		case "requsetfriend", "requsettuijian", "searchfriend" -> {
			JSONArray list = new JSONArray();
			for (Acc a : accs) {
				boolean in = d.equals("requsetfriend") ? me.friends.contains(a.id)
						: d.equals("searchfriend") ? a != me && a.name.contains(p.optString("name"))
						: a != me && !me.friends.contains(a.id) && list.size() < 10;
				if (in)
					list.put(entry(a));
			}
			push(s, d.equals("requsetfriend") ? "getfriends" : d.equals("searchfriend") ? "findfriend" : "tuijian", list);
		}
		case "addfriend" -> {
			int id = p.optInt("friend_id");
			boolean ok = byId(id) != null && id != me.id && me.friends.add(id);
			push(s, "addfriendmess", obj("addfriendmess", ok ? "success" : "fail"));
		}
		case "removefriend" -> push(s, "removefriend", obj("removefriend", me.friends.remove(p.optInt("friend_id")) ? "success" : "fail"));
		case "challengefriend" -> {
			Acc b = byName(p.optString("challengename"));
			if (b == null || b.session == null)
				push(s, "challengefail", obj("challengename", p.optString("challengename"), "message", "1"));
			else
				push(b.session, "isrecchallenge", obj("chuan", p.optString("chuan"), "zhenxing", p.opt("zhenxing"),
						"ditu", p.opt("ditu"), "challengename", me.name));
		}
		case "challengesuccess" -> {
			to(p.optString("challengename"), "challengesuccess", obj("challengename", me.name, "chuan", p.optString("chuan"), "zhenxing", p.opt("zhenxing")));
			push(s, "recchallengesuccess", "");
		}
		case "challengefail", "challengefailnotready" ->
			to(p.optString("challengename"), "challengefail", obj("challengename", me.name, "message", d.equals("challengefail") ? "2" : "3"));
		case "cancelchallenge" -> to(p.optString("challengename"), "cancelchallenge", obj("challengename", me.name));
		case "ready" -> lobby.put(me.name, p);
		case "showuser" -> push(s, "showmess", lobbyOf(me));
		case "challenge" -> {
			String name = p.optString("pvpname");
			Acc a = byName(name);
			JSONObject ready = lobby.get(name);
			if (ready != null && a.session != null) {
				lobby.remove(name);
				lobby.remove(me.name);
				push(a.session, "haverecchallenge", "");
				push(a.session, "recchallenge", obj("selfname", me.name, "chuan", p.optString("chuan"), "zhenxing", p.optString("zhenxing"), "ditu", p.optString("ditu")));
				push(s, "recchallengeafter", obj("chuan", ready.optString("chuan"), "zhenxing", ready.optString("zhenxing")));
			} else
				push(s, "showmess", lobbyOf(me));	// no longer waiting: the lobby as it is now
		}
		case "sendPropOnly" -> useProp(me, p.optInt("propid"));
		case "sendLoseSelf" -> end(me, false, 0, false);
		case "getMap" -> {
			JSONObject maps = new JSONObject();
			for (int i = 2; i <= 6; i++)
				maps.put("map" + i, me.maps.contains("map" + i) ? 1 : 0);
			push(s, "getMap", maps);
		}
		case "buyMap" -> {
			String map = p.optString("map");
			boolean ok = !me.maps.contains(map) && me.silver >= p.optInt("hcoin");
			if (ok) {
				me.silver -= p.optInt("hcoin");
				me.maps.add(map);
			}
			return ok ? 0 : 1;
		}
		case "showtoolcard" -> push(s, "toolcard", obj("list", cards(me)));
		case "toolcardcount" -> push(s, "toolcardcount", obj("count", me.cards.size(), "type", 0));
		case "buypropsbygold", "buypropsbyzhuanshi" -> {
			boolean ok = me.cards.size() < 12;
			if (ok) {
				me.cards.add(p.optInt("toolcard_id"));
				if (d.equals("buypropsbygold"))
					me.gold = p.optInt("user_gold");
				else
					me.silver = p.optInt("user_gold");	// the client sends the diamond balance under this key
			}
			push(s, d + "result", obj("buymessage", ok ? "success" : "fail", "user_gold", "" + (d.equals("buypropsbygold") ? me.gold : me.silver)));
		}
		default -> {
		}
		}
		return null;
	}

	@Override
	public synchronized void sessionClosed(IoSession s) {
		Acc a = (Acc) s.getAttribute("acc");
		if (a != null && a.session == s) {
			a.session = null;
			lobby.remove(a.name);
		}
	}

	@Override
	public void exceptionCaught(IoSession s, Throwable cause) {
		cause.printStackTrace();
	}
}
