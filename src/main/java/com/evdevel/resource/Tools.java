/*
 * Static helpers for a libGDX game client that turn JSON text into objects. getEntityList parses a
 * JSON array string such as roles, props or tasks and hands it to getObjectByList, which builds
 * one object per element with getObjectByMap. getObjectByMap matches each JSON key to a public
 * field and its setter by reflection, and get converts the raw value to that field's type. Other
 * helpers format dates, build message headers, load textures, map role names, run delayed work and
 * print debug output.
 */
package com.evdevel.resource;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Tools {

	/**
	 * A single shared formatter, so getDateFormat always gives the year, then the two-digit month
	 * and day, joined by hyphens.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public static String getDateFormat(Date date) {
		return format.format(date);
	}

	/**
	 * JSON array text with unquoted keys. Role entries do not all carry the same keys: some lack
	 * defense, so getObjectByMap leaves that field at its default for those roles.
	 */
	public static String roles = "[{defense:0.2,long_range:\"0\",hp:1000,name:\"色雷斯骑士\",attack_distance:1,move:2,type:1,id:1,short_range:\"200\"},{long_range:\"300\",hp:800,name:\"追击者\",attack_distance:3,move:2,type:1,id:2,short_range:\"150\"},{long_range:\"200\",hp:800,name:\"多兰祭祀\",attack_distance:2,move:2,type:2,id:3,short_range:\"0\"},{defense:0.1,long_range:\"200,150,115\",hp:800,name:\"魔道角斗士\",attack_distance:2,move:2,type:2,id:4,short_range:\"0\"},{long_range:\"200\",hp:800,name:\"暗杀者\",attack_distance:2,move:3,type:1,id:5,short_range:\"400\"},{long_range:\"0\",hp:800,name:\"战斧勇士\",attack_distance:2,move:2,type:1,id:6,short_range:\"200\"},{long_range:\"200\",hp:800,name:\"克兰女巫\",attack_distance:3,move:2,type:2,id:7,short_range:\"0\"},{long_range:\"135\",hp:1000,name:\"狂战士\",attack_distance:1,move:2,type:1,id:8,short_range:\"200\"}]";

	/**
	 * Item entries in the same format, with keys such as image, gold_price, diamond_price and
	 * desc, meant to be turned into objects through getEntityList.
	 */
	public static String props = "[{image:62,gold_price:1500,name:\"圣剑\",desc:\"为装备者增加50%攻击力\",id:1,diamond_price:100,jfcode:\"000069441001\"},{image:63,gold_price:3000,name:\"守护之盾\",desc:\"为装备者增加20%物理防御，同时增加10%生命最大值\",id:2,diamond_price:200,jfcode:\"000069441002\"},{image:60,gold_price:6000,name:\"魔御斗篷\",desc:\"为装备者增加20%魔法抗性，同时增加10%生命最大值\",id:3,diamond_price:400,jfcode:\"000069441003\"},{image:58,gold_price:9000,name:\"狂暴卷轴\",desc:\"使用者的下一次攻击可以造成300%伤害\",id:4,diamond_price:600,jfcode:\"000069441005\"},{image:57,gold_price:18000,name:\"返生药剂\",desc:\"恢复使用者700生命值，或者可以用来复活一个倒地的单位，但是只能恢复100生命值\",id:5,diamond_price:800,jfcode:\"000069441006\"},{image:59,gold_price:28000,name:\"烈焰卷轴\",desc:\"可以对投放中心所在的3x3的区域内的敌人造成350的伤害，同时可以消灭敌方倒地的单位\",id:6,diamond_price:1200,jfcode:\"000069441008\"},{image:56,gold_price:12000,name:\"反击之盾\",desc:\"增加10%最大血量，反弹33%的伤害给对手\",id:7,diamond_price:500,jfcode:\"000069441004\"},{image:61,gold_price:23000,name:\"牛肉\",desc:\"恢复使用者500生命值，下一次攻击又增加200%伤害\",id:8,diamond_price:1000,jfcode:\"000069441007\"},{image:83,gold_price:38000,name:\"必杀大礼包\",desc:\"包含2个狂暴卷轴和1个牛肉\",id:9,diamond_price:2000,jfcode:\"000069441010\"},{image:84,gold_price:999999999,name:\"开启道具栏\",desc:\"增加1个道具格子\",id:10,diamond_price:1500,jfcode:\"000069441009\"}]";

	/**
	 * Task entries keyed by id, giving a total count, a reward and target text.
	 */
	public static String tasks = "[{total:3,name:\"小试牛刀\",reward:1000,target:\"在大竞技场进行3次战斗。\",id:1},{total:8,name:\"游刃有余\",reward:2000,target:\"在大竞技场进行8次战斗。\",id:2},{total:15,name:\"炉火纯青\",reward:3000,target:\"在大竞技场进行15次战斗。\",id:3},{total:2,name:\"一马当先\",reward:1500,target:\"在大竞技场进行战斗，并获得2次胜利。\",id:4},{total:5,name:\"旗开得胜\",reward:3000,target:\"在大竞技场进行战斗，并获得5次胜利。\",id:5},{total:10,name:\"势不可当\",reward:4500,target:\"在大竞技场进行战斗，并获得10次胜利。\",id:6},{total:5,name:\"攻无不克\",reward:6500,target:\"使用5个道具“圣剑”。\",id:7},{total:5,name:\"无坚不摧\",reward:6500,target:\"使用5个道具“守护之盾”。\",id:8},{total:5,name:\"出奇制胜\",reward:6500,target:\"使用5个道具“魔御斗篷”。\",id:9},{total:5,name:\"势如破竹\",reward:6500,target:\"使用5个道具“狂暴卷轴”。\",id:10}]";

	/***
	 * 角色名称
	 * 
	 * @param name
	 * @return
	 */
	public static String AdaptRoleName(String name) {
		// Any name not listed below falls through and yields this empty string. A null name throws
		// NullPointerException at the first equals call.
		String realName = "";
		if (name.equals("cijian")) {
			realName = "刺舰";
		} else if (name.equals("bujijian")) {
			realName = "补给舰";
		} else if (name.equals("toushijian")) {
			realName = "投石舰";
		} else if (name.equals("huolongjian")) {
			realName = "火龙舰";
		} else if (name.equals("changmaojian")) {
			realName = "长锚舰";
		} else if (name.equals("paojian")) {
			realName = "炮舰";
		} else if (name.equals("tujijian")) {
			realName = "突击舰";
		} else if (name.equals("nujian")) {
			realName = "弩舰";
		}
		return realName;
	}

	/**
	 * 首字母大写
	 * 
	 * @param name
	 * @return
	 */
	public static String initcap(String name) {
		String s = null;
		// Null or empty input returns null, not an empty string.
		if (name != null && !"".equals(name)) {
			String first = name.substring(0, 1);
			// replaceFirst treats first as a regex and replaces its first match, which is the
			// character at index 0 for a letter. For example, "hp" becomes "Hp", so getObjectByMap
			// looks up setHp.
			s = name.replaceFirst(first, first.toUpperCase());
		}
		return s;
	}

	/**
	 * 将JSONArray转化为对应的对象的集合
	 * 
	 * @param array
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public static Object getObjectByList(JSONArray array, Class<?> clazz)
			throws Exception {
		// The result is a List, though the return type is Object. Callers must cast it. Elements
		// keep the array order.
		List<Object> result = new ArrayList<Object>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject obj = array.getJSONObject(i);
			result.add(getObjectByMap(obj, clazz));
		}
		return result;
	}

	/**
	 * 将Map转化为对应的对象
	 * 
	 * @param obj
	 * @param clazz
	 * @return
	 */
	public static Object getObjectByMap(JSONObject obj, Class clazz) {
		// Only keys present in obj are visited, so fields the JSON omits keep whatever the
		// no-argument constructor set.
		Iterator it = obj.keys();
		Object o = null;
		try {
			// clazz needs a public no-argument constructor. Any exception from here on is caught
			// below, so the object may come back partly filled and the remaining keys are skipped.
			o = clazz.newInstance();
			while (it.hasNext()) {
				String key = (String) it.next();
				// These are message header keys, such as the one getTypeMap writes, and have no
				// matching field.
				if (key.equals("messagetype") || key.equals("from"))
					continue;
				// getField finds only public fields. The setter must then be named set plus the
				// key with its first letter capitalized, and must take exactly that field type.
				Class type = clazz.getField(key).getType();
				Method m = clazz.getMethod("set" + initcap(key), type);
				Object value = get(obj, key, type);
				// A null value means an empty String or a failed conversion. In that case the
				// setter is not called and the field keeps its prior value.
				if (value != null) {
					m.invoke(o, value);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return o;
	}

	/**
	 * 获取一个图片
	 * 
	 * @param path
	 * @return
	 */
	public static TextureRegion getTextureRegionByFile(String path) {
		// Loads a new Texture from the internal files on each call. The region spans the whole
		// image, and the Texture is reachable through the region's getTexture.
		return new TextureRegion(new Texture(Gdx.files.internal(path)));
	}

	/**
	 * 按字段类型从JSON中取值，值为空时字符串返回null，其余返回0
	 */
	private static Object get(JSONObject src, String key, Class cls)
			throws Exception {
		if (cls == null || src == null || key == null)
			throw new Exception();
		// A missing or blank value is not converted: String fields get null and every other type
		// gets the Integer 0.
		if ((src.isNull(key)) || (src.getString(key).trim().equals(""))) {
			if (cls.equals(String.class))
				return null;
			else {
				return 0;
			}
		}
		try {
			if (cls.equals(String.class))
				return src.getString(key);
			if ((cls.equals(Float.class)) || (cls.equals(Float.TYPE)))
				return Float.valueOf((float) src.getDouble(key));
			if ((cls.equals(Long.class)) || (cls.equals(Long.TYPE)))
				return Long.valueOf(src.getLong(key));
			if ((cls.equals(Integer.class)) || (cls.equals(Integer.TYPE)))
				return Integer.valueOf(src.getInt(key));
			if ((cls.equals(Boolean.class)) || (cls.equals(Boolean.TYPE)))
				return Boolean.valueOf(src.getBoolean(key));
			if ((cls.equals(Byte.class)) || (cls.equals(Byte.TYPE)))
				return Byte.valueOf((byte) src.getInt(key));
			// The inverted test sends char fields to the else branch, which takes only the first
			// character of the string.
			if ((!cls.equals(Character.TYPE))
					&& (!cls.equals(Character.class))) {
				if (cls.equals(BigDecimal.class))
					return new BigDecimal(src.getString(key));
				if (cls.equals(BigInteger.class))
					return new BigInteger(src.getString(key));
				if (cls.equals(Timestamp.class)) {
					// Timestamp.valueOf expects the JDBC timestamp format. Text in any other
					// format throws here, which is swallowed, and null is returned.
					return Timestamp.valueOf(src.getString(key));
				}
			} else {
				return Character.valueOf(src.getString(key).charAt(0));
			}
		} catch (Exception e) {
		}

		// Reached when a conversion throws or the type has no case above.
		return null;
	}

	/**
	 * 获取一个json对象，存储报文头
	 * 
	 * @param messagetype
	 * @return
	 * @throws Exception
	 */
	public static JSONObject getTypeMap(byte messagetype) throws Exception {
		JSONObject map = new JSONObject();
		// Writes the header key that getObjectByMap skips when decoding a message back into an
		// object.
		map.put("messagetype", messagetype);
		return map;
	}

	public static Object getEntityList(Class<?> clazz, String str) {
		try {
			// Parse errors are printed and the method returns null, so callers must handle null as
			// well as a List.
			JSONArray array = new JSONArray(str);
			return Tools.getObjectByList(array, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 在新线程中延迟time毫秒后执行runnable
	public static void Delay(final int time, final Runnable runnable) {
		if (runnable != null) {
			// Each call starts a new thread, and the runnable runs on that thread. Even if the
			// sleep is interrupted, the runnable still runs, just early.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runnable.run();
				}
			}).start();
		}
	}

	/**
	 * Indexed as [row][column][component]: five rows of nine entries, each with four floats. The
	 * third value grows along a row and the fourth falls from one row to the next.
	 */
	public static float[][][] TilePosition = { { { 1f, 1f, 42, 426 },
			{ 1f, 1f, 142, 426 }, { 1f, 1f, 238, 426 }, { 1f, 1f, 338, 426 },
			{ 1f, 1f, 437, 426 }, { 1f, 1f, 533, 426 }, { 1f, 1f, 630, 426 },
			{ 1f, 1f, 728, 426 }, { 1f, 1f, 826, 426 } },

			{ { 1f, 1f, 42, 347 }, { 1f, 1f, 142, 347 }, { 1f, 1f, 238, 347 },
					{ 1f, 1f, 338, 347 }, { 1f, 1f, 437, 347 },
					{ 1f, 1f, 533, 347 }, { 1f, 1f, 630, 347 },
					{ 1f, 1f, 728, 347 }, { 1f, 1f, 826, 347 } },

			{ { 1f, 1f, 42, 266 }, { 1f, 1f, 142, 266 }, { 1f, 1f, 238, 266 },
					{ 1f, 1f, 338, 266 }, { 1f, 1f, 437, 268 },
					{ 1f, 1f, 533, 266 }, { 1f, 1f, 630, 266 },
					{ 1f, 1f, 728, 266 }, { 1f, 1f, 826, 266 }, },

			{ { 1f, 1f, 42, 186 }, { 1f, 1f, 142, 186 }, { 1f, 1f, 238, 186 },
					{ 1f, 1f, 338, 186 }, { 1f, 1f, 437, 186 },
					{ 1f, 1f, 533, 186 }, { 1f, 1f, 630, 186 },
					{ 1f, 1f, 728, 186 }, { 1f, 1f, 826, 186 }, },

			{ { 1f, 1f, 42, 100 }, { 1f, 1f, 142, 100 }, { 1f, 1f, 238, 100 },
					{ 1f, 1f, 338, 100 }, { 1f, 1f, 437, 100 },
					{ 1f, 1f, 533, 100 }, { 1f, 1f, 630, 100 },
					{ 1f, 1f, 728, 100 }, { 1f, 1f, 826, 100 }, } };

	/**
	 * 控制台调试信息
	 * 
	 * @param s
	 */
	public static void debugInfo(String s) {
		// Writes to standard error rather than a logger, so the message shows in the console
		// without any log level.
		System.err.println(s);
	}
}
