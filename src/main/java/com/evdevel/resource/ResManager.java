/*
 * Queues assets through the libGDX AssetManager and hands out a Res holder for each file at once,
 * filling it when loading finishes. render drives loading each frame, either drawing a loading
 * stage with a progress bar or polling update directly. At 100 percent, onUpdate copies each
 * loaded asset into its holder, registers skins and atlases with SkinFactory under the file name,
 * linear-filters their textures and notifies the listener.
 */
package com.evdevel.resource;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evlabex.gdxui.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源管理器
 */
public class ResManager extends AssetManager implements ProgressBar.ProgressListener {
	private boolean finished;// 加载完成
	private Map<String, Res<?>> resMap;// key:文件路径文件名 value:Res对象
	private Stage loadingStage;
	private ProgressBar progressBar;
	private ResLoadListener listener;

	public ResManager() {
		this.finished = false;
		resMap = new HashMap<String, Res<?>>();
	}

	public void setLoadingStage(Stage loadingstage, ProgressBar progressBar) {
		this.loadingStage = loadingstage;
		this.progressBar = progressBar;
		// A null bar also disables the loading stage, so render falls back to polling update
		// without drawing.
		if (progressBar == null) {
			this.loadingStage = null;
		} else {
			progressBar.setListener(this);
			progressBar.setPercent(0);
		}
	}

	public synchronized <T> Res<T> loadRes(final String fileName,
			final Class<T> type) {
		Res<T> res;
		// A repeated request for the same file returns the existing holder and does not queue
		// another load.
		if (resMap.containsKey(fileName))
			res = (Res<T>) resMap.get(fileName);
		else {
			load(fileName, type);
			// res.res stays unset until initRes runs after loading completes.
			res = new Res<T>();
			res.type = type;
			resMap.put(fileName, res);
		}
		return res;
	}

	private void initRes() {
		for (String key : resMap.keySet()) {
			Res res = resMap.get(key);
			res.res = get(key, res.type);
			if (res.type.equals(Skin.class)) {
				SkinFactory.getSkinFactory().registSkin(key, (Skin) res.res);
				filter(((Skin) res.res).getAtlas());
			} else if (res.type.equals(TextureAtlas.class)) {
				// A bare atlas is wrapped in a new Skin so its regions can be looked up through
				// SkinFactory like any other skin.
				Skin skin = new Skin();
				skin.addRegions((TextureAtlas) res.res);
				SkinFactory.getSkinFactory().registSkin(key, skin);
				filter((TextureAtlas) res.res);
			}

		}
	}

	public boolean render(float delta) {
		// Returns false once onUpdate has marked loading finished, and true while loading still
		// runs.
		if (finished)
			return false;
		if (loadingStage != null) {
			loadingStage.act(delta);
			loadingStage.draw();

			// In this branch completion reaches onUpdate through the progress bar, which
			// setLoadingStage gave this manager as its listener.
			update();
			progressBar.processTo((int) (getProgress() * 100));
		} else {
			if (update()) {
				onUpdate(100);
			}
		}

		return true;
	}

	/**
	 * Unloads every file ever requested and removes the skin registered under the same key; resMap
	 * and finished are left unchanged.
	 */
	public void unloadRes() {
		for (String key : resMap.keySet()) {
			unload(key);
			System.out.println("unload " + key);
			SkinFactory.getSkinFactory().removeSkin(key);
		}
	}

	public interface ResLoadListener {
		void onComplete();
	}

	public void setListener(ResLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onUpdate(int percent) {
		// The finished flag makes this body run once, even if 100 is reported again.
		if (percent == 100 && !finished) {

			finished = true;
			initRes();
			if (listener != null)
				listener.onComplete();
		}
	}

	public static void filter(TextureAtlas atlas) {
		for (Texture t : atlas.getTextures()) {
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}
}
