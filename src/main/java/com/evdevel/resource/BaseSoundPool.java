/*
 * Platform-neutral sound effect API; newInstance builds the class held in the static cls by
 * reflection, so cls must be set first.
 */
package com.evdevel.resource;

/**
 * 音效池，平台实现类由cls指定
 */
public abstract class BaseSoundPool {
	public static Class<? extends BaseSoundPool> cls;

	public static BaseSoundPool newInstance(ResManager resManager) {
		try {
			return cls.newInstance();
		} catch (Exception e) {
			// Any failure, including a null cls, is rethrown as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public abstract void load(String path);

	public abstract void play(String path);

	public abstract void setVolume(float volume);
}
