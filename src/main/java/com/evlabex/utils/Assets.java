/*
 * Holds a static texture atlas for shared use and a static asset manager, which load replaces with
 * a fresh instance on each call.
 */
package com.evlabex.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

public class Assets implements Disposable {
	public static TextureAtlas res;
	private static AssetManager assetManager;

	public void load() {
		assetManager = new AssetManager();
	}

	@Override
	public void dispose() {

	}
}
