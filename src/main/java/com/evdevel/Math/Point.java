/*
 * Mutable 2D point whose public float x and y are set at construction.
 */
package com.evdevel.Math;

/**
 * 坐标点
 */
public class Point {
	public float x, y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
