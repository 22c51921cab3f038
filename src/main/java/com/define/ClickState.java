/*
 * Four click states an input handler can be in; the enum carries no data.
 */
package com.define;

/**
 * 点击状态
 */
public enum ClickState {
	NONE, MOVE, SELECT, DISABLE
}
