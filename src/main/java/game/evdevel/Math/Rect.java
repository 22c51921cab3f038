/*
 * A mutable rectangle held as four public float edges: left, top, right and bottom.
 */
package game.evdevel.Math;

/**
 * 矩形区域
 */
public class Rect {
	public float left, top, right, bottom;

	public Rect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
