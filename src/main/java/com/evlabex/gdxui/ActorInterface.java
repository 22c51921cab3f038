/*
 * Parent-side callback with no arguments and no result.
 */
package com.evlabex.gdxui;

/**
 * 控件大小变化时，子控件通过它通知父控件重新布局
 */
public interface ActorInterface {
	public void reSize();
}
