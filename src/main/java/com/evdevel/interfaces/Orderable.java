/*
 * GameGroup sorts children by this value, and larger values are drawn first, underneath.
 */
package com.evdevel.interfaces;

/**
 * 按 y 排序绘制的对象
 */
public interface Orderable {
	public float getOderY();
}
