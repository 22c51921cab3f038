/*
 * Android sound effects. load opens an asset by path through the static resManager, which must be
 * set first, and stores the SoundPool id under that path. play looks the path up and plays it at
 * the shared volume.
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evdevel.resource.BaseSoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 音效池：android SoundPool，从assets加载，按路径播放
 */
public class AndroidSoundPool extends BaseSoundPool {
	public static AssetManager resManager;
	/**
	 * At most 10 sounds play at once, on the music stream.
	 */
	private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	private Map<String, Integer> ids = new HashMap<String, Integer>();
	private float volume = 1f;

	@Override
	public void load(String path) {
		try {
			AssetFileDescriptor fd = resManager.openFd(path);
			// Loading the same path again replaces the stored id.
			ids.put(path, soundPool.load(fd, 1));
			fd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void play(String path) {
		Integer id = ids.get(path);
		// A path that was never loaded, or whose load failed, plays nothing.
		if (id != null)
			soundPool.play(id, volume, volume, 1, 0, 1f);
	}

	/**
	 * MainMenuScreen传effect*10，BattleMessDialog传0或1：大于1按1算
	 */
	@Override
	public void setVolume(float volume) {
		// Only the upper bound is clamped: 10 becomes 1, 0.5 stays 0.5.
		this.volume = Math.min(volume, 1f);
	}
}
