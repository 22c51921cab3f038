/*
 * Builds widgets from JSON layout nodes by reflection, and reads common node properties with fixed
 * defaults when they are absent.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

/**
 * 按 JSON 布局节点创建控件："type" 是本包中的类名（如 "Label"），
 * 该类要有 (SkinFactory, JSONObject, Map) 构造函数
 */
public class ActorBuilder {

	public static Actor from(SkinFactory factory, JSONObject property,
			Map<String, Actor> idMap) throws Exception {
		// For example, type "Label" loads com.evlabex.gdxui.Label; an unknown name throws
		// ClassNotFoundException, and a class without the constructor throws
		// NoSuchMethodException.
		Class<?> type = Class.forName(ActorBuilder.class.getPackage().getName()
				+ "." + property.getString("type"));
		return (Actor) type.getConstructor(SkinFactory.class, JSONObject.class,
				Map.class).newInstance(factory, property, idMap);
	}

	/**
	 * 皮肤在加载时已由 ResManager 注册到 SkinFactory
	 */
	public static Actor from(Skin skin, JSONObject property,
			Map<String, Actor> idMap) throws Exception {
		// The skin argument is ignored; the shared factory is always used.
		return from(SkinFactory.getSkinFactory(), property, idMap);
	}

	public static String getText(JSONObject property) {
		// A missing text gives an empty string; a missing style gives "default".
		return property.optString("text", "");
	}

	public static String getStyle(JSONObject property) {
		return property.optString("style", "default");
	}

	public static Object[] getItems(JSONObject property) {
		JSONArray items = property.optJSONArray("items");
		// Missing items give an empty array, never null.
		return items == null ? new Object[0] : items.toArray();
	}

	/**
	 * null 时 SkinFactory 用默认皮肤
	 */
	public static String getSkinName(JSONObject property) {
		return property.optString("skin", null);
	}

	public static float getStageWidth(JSONObject property) {
		// Width defaults to 960 and height to 540 when absent; keepAspectRatio defaults to false.
		return (float) property.optDouble("width", 960);
	}

	public static float getStageHeight(JSONObject property) {
		return (float) property.optDouble("height", 540);
	}

	public static boolean isStagekeepAspectRatio(JSONObject property) {
		return property.optBoolean("keepAspectRatio", false);
	}
}
