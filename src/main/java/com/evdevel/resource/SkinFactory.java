/*
 * Lazily created singleton that keeps skins by name and answers lookups by searching every
 * registered skin. The style, drawable and typed getters try each skin in map iteration order and
 * return the first non-null match. They swallow the exception a skin throws for a missing name, so
 * null means no skin had it. ResManager registers and removes skins keyed by asset file name.
 */
package com.evdevel.resource;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * 皮肤工厂
 */
public class SkinFactory {
	private static SkinFactory factory;
	private Map<String, Skin> skinMap;

	private SkinFactory() {
		skinMap = new HashMap<String, Skin>();
	}

	/**
	 * 获得SkinFactory实例
	 */
	public static SkinFactory getSkinFactory() {
		if (factory == null) {
			factory = new SkinFactory();
		}

		return factory;
	}

	/**
	 * 注册皮肤
	 * 
	 * @return 失败的条件： 1.skin 或 name为null 2.name已注册
	 */
	public boolean registSkin(String name, Skin skin) {
		// An existing name is never overwritten; the first skin registered under it stays.
		if (skin == null || name == null || skinMap.containsKey(name))
			return false;
		skinMap.put(name, skin);
		return true;
	}

	/**
	 * 获取Skin中的Style
	 * 
	 * @param name
	 *            style的名称
	 * @param type
	 *            style的类型 如：ButtonStyle...
	 */
	public <T> T getStyle(String name, Class<T> type) {
		// HashMap iteration order is unspecified, so when several skins define the same name,
		// which one is returned is not fixed.
		for (Skin skin : skinMap.values()) {
			try {
				T t = skin.get(name, type);
				if (t != null)
					return t;
			} catch (Exception e) {

			}
		}
		return null;

	}

	/**
	 * 获取Skin中的Drawable
	 */
	public Drawable getDrawable(String name) {
		for (Skin skin : skinMap.values()) {
			try {
				Drawable t = skin.getDrawable(name);
				if (t != null)
					return t;
			} catch (Exception e) {

			}
		}
		return null;
	}

	public <T> T get(String name, Class<T> type) {
		for (Skin skin : skinMap.values()) {
			try {
				T t = skin.get(name, type);
				if (t != null)
					return t;
			} catch (Exception e) {

			}
		}
		return null;
	}

	/**
	 * 移除指定的皮肤
	 */
	public void removeSkin(String name) {
		Skin skin = skinMap.remove(name);
		System.out.println("remove skin " + name + " " + skin);
	}

	public Skin getSkin(String name) {
		Skin skin = skinMap.get(name);
		// A null name falls back to the skin registered as "build/uiskin.json"; the earlier lookup
		// of the null key is allowed by HashMap.
		if (name == null)
			skin = skinMap.get("build/uiskin.json");
		return skin;
	}

	public <T> T get(Class<T> type) {

		for (Skin skin : skinMap.values()) {
			try {
				T t = skin.get(type);
				if (t != null)
					return t;
			} catch (Exception e) {

			}
		}
		return null;
	}

	/**
	 * 移除所有皮肤
	 */
	public void removeAllSkin() {
		// Skins are only dropped from the map here, not disposed.
		skinMap.clear();
	}
}
