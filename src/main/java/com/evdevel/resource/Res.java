/*
 * Typed holder for a loaded resource and its class; skin is one shared global instance.
 */
package com.evdevel.resource;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * 一个资源文件：ResManager 加载完成后 res 才有值
 */
public class Res<T> {
	public static Res<Skin> skin;
	public T res;
	public Class<T> type;
}
