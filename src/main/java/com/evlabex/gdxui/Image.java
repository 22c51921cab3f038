/*
 * An image actor that can be built from a JSON description, mirrored horizontally, and made
 * clickable with press feedback. Pressing enlarges it by 0.1 in scale and releasing shrinks it
 * back. A completed click plays a sound through LoadingScreen's sound pool, then calls the
 * registered OnClickListener. Size changes invalidate its layout and ask an ActorInterface parent
 * to re-lay out.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.screens.LoadingScreen;

import java.util.Map;

public class Image extends com.badlogic.gdx.scenes.scene2d.ui.Image implements
		ActorInterface {
	public int flag = -1;
	private OnClickListener onClickListener;
	private boolean isFilpX;
	private SkinFactory factory;
	private String skinName;
	/**
	 * A single listener instance, so setOnClickListener and removeListener attach and detach the
	 * same object.
	 */
	protected ClickListener clickListener = new ClickListener() {
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// When flipped, the magnitude grows while the sign stays negative, e.g. -1 becomes
			// -1.1; scaleY grows from 1 to 1.1.
			if (isFilpX) {
				setScale((Math.abs(getScaleX()) + 0.1f) * -1, getScaleY() + 0.1f);
			} else
				setScale(getScaleX() + 0.1f);
			return super.touchDown(event, x, y, pointer, button);
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if (isFilpX) {
				setScale((Math.abs(getScaleX()) - 0.1f) * -1, getScaleY() - 0.1f);
			} else
				setScale(getScaleX() - 0.1f);
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The sound plays first; after it, the OnClickListener receives this image.
			LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
			onClickListener.onClick(Image.this);
		}
	};

	public Image() {
		super();
	}

	public Image(Texture texture) {
		super(texture);
	}

	public Image(NinePatch ninePatch) {
		super(ninePatch);
	}

	public Image(TextureRegion region) {
		super(region);
	}

	public Image(Skin skin, String drawableName) {
		super(skin, drawableName);
	}

	public Image(Drawable drawable) {
		super(drawable);
	}

	public Image(Drawable drawable, Scaling scaling) {
		super(drawable, scaling);
	}

	public Image(Drawable drawable, Scaling scaling, int align) {
		super(drawable, scaling, align);
	}

	public Image(SkinFactory factory, JSONObject property,
			Map<String, Actor> idMap) {
		this.factory = factory;
		try {
			if (property.has("x"))
				setX((float) property.getDouble("x"));
			if (property.has("y"))
				setY((float) property.getDouble("y"));
			if (property.has("width"))
				setWidth((float) property.getDouble("width"));
			if (property.has("height"))
				setHeight((float) property.getDouble("height"));
			if (property.has("src")) {
				String src = property.getString("src");
				// src names a drawable that is looked up through the factory.
				setDrawable(factory.getDrawable(src));
			}
			if(property.has("id"))
				idMap.put(property.getString("id"), this);
			// Stretch makes the drawable fill whatever width and height were given.
			setScaling(Scaling.stretch);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// Centring the origin makes the press scaling grow and shrink around the middle rather
		// than the lower-left corner. It uses the size at this moment, so set the size first.
		setOrigin(getWidth()/2, getHeight()/2);
		super.addListener(clickListener);
	}

	public boolean removeListener(OnClickListener onClickListener) {
		// Detaches the shared click listener, whichever OnClickListener is passed.
		return super.removeListener(clickListener);
	}

	/**
	 * flip a picture
	 * 
	 * @param isFilpX
	 */
	public void setFilpX(boolean isFilpX) {
		this.isFilpX = isFilpX;
		// Mirroring is a negative X scale, which the touch handlers keep negative while changing
		// its magnitude.
		setScaleX(isFilpX ? -1 : 1);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		// Invalidating makes the image recompute where its drawable sits for the new size.
		invalidateHierarchy();
		Actor parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		invalidateHierarchy();
		Actor parent = getParent();
		if(parent!=null&&parent instanceof ActorInterface){
			((ActorInterface) parent).reSize();
		}
	}

	@Override
	public void reSize() {
		
	}

}
