/*
 * Scene2d text button that can be built in several ways: from a JSON description through the skin
 * factory, from text with the shared skin, from an image centered on top of the button, or through
 * make, which derives a style whose pressed state is the region tinted cyan. An optional centered
 * Image, kept in imageText, can be swapped or removed later and can pulse with addBreath. Clicks
 * reach the registered OnClickListener through one inner ClickListener, and size changes are
 * reported to an ActorInterface parent.
 */
package com.evlabex.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.screens.LoadingScreen;

import java.util.Map;

public class TextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton implements ActorInterface {
	/**
	 * Centered overlay image; null when the button shows no image.
	 */
	private Image imageText;

	private boolean isClick;
	private OnClickListener onClickListener;
	/**
	 * Reacts only to pointer 0, the first touch, then calls the listener and plays the key sound;
	 * it is attached only by setOnClickListener, which sets onClickListener first.
	 */
	private ClickListener clickListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if (event.getPointer() == 0) {
				onClickListener.onClick(TextButton.this);
				LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
			}
		}

	};

	public TextButton(SkinFactory factory, JSONObject property,
			Map<String, Actor> idMap) {
		// Text and style come from the JSON entry, and position, size and id are applied
		// afterwards; an exception there is printed and leaves the button partly configured.
		super(ActorBuilder.getText(property), factory.getStyle(
				ActorBuilder.getStyle(property), TextButtonStyle.class));
		try {
			if (property.has("x"))
				setX((float) property.getDouble("x"));
			if (property.has("y"))
				setY((float) property.getDouble("y"));
			if (property.has("width"))
				setWidth((float) property.getDouble("width"));
			if (property.has("height"))
				setHeight((float) property.getDouble("height"));
			if (property.has("id")) {
				idMap.put(property.getString("id"), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextButton(String text, TextButtonStyle style, boolean isadjust) {
		super(text, style);
		// Extra inner padding of 12 at the bottom and 7 on the left, used by the make overloads
		// when isadjust is set.
		if (isadjust) {
			padBottom(12).padLeft(7);
		}

	}

	/**
	 * 便捷地创一个按钮
	 * 
	 * @param name
	 *            按钮名
	 * @param atlasRegion
	 *            按钮图片
	 */
	public static TextButton make(String name, TextureAtlas.AtlasRegion atlasRegion) {
		return make(name, atlasRegion, null, false);

	}

	/**
	 * 便捷地创一个按钮
	 * 
	 * @param name
	 *            按钮名
	 * @param atlasRegion
	 *            按钮图片
	 * @param isadjust
	 *            是否调整内边距
	 */
	public static TextButton make(String name, TextureAtlas.AtlasRegion atlasRegion,
			boolean isadjust) {
		return make(name, atlasRegion, null, isadjust);

	}

	public TextButton(String text, TextButtonStyle style) {
		super(text, style);
	}

	public TextButton(String text) {
		super(text, Res.skin.res);
	}

	public TextButton(Image text, String stylename) {
		super("", Res.skin.res, stylename);
		if (text != null) {

			addActor(text);
			text.setTouchable(Touchable.disabled);

			// Centered using the button's size at construction; later setWidth or setHeight calls
			// do not move it again, but setImageText does.
			text.setPosition((getWidth() - text.getWidth()) / 2,
					(getHeight() - text.getHeight()) / 2);

		}

		imageText = text;

	}

	public TextButton() {
		// Empty text with the shared skin's default style, through the String, String constructor.
		this("", "default");
	}

	public TextButton(Drawable text) {
		this(new Image(text), "default");
	}

	public TextButton(Drawable text, String stylename) {
		this(new Image(text), stylename);
	}

	public TextButton(TextureRegion text, String stylename) {
		this(new Image(text), stylename);

	}

	public TextButton(TextureRegion text) {
		this(new Image(text), "default");
	}

	public TextButton(String text, Skin skin) {
		super(text, skin);
	}

	public TextButton(String text, Skin skin, String stylename) {
		super(text, skin, stylename);
	}

	public TextButton(String text, String stylename) {
		super(text, Res.skin.res, stylename);
	}

	/**
	 * 便捷地创一个按钮
	 * 
	 * @param name
	 *            按钮名
	 * @param atlasRegion
	 *            按钮图片
	 * @param font
	 *            字体
	 */
	public static TextButton make(String name, TextureAtlas.AtlasRegion atlasRegion,
			BitmapFont font) {
		return make(name, atlasRegion, font, false);

	}

	/**
	 * 便捷地创一个按钮
	 * 
	 * @param name
	 *            按钮名
	 * @param atlasRegion
	 *            按钮图片
	 * @param font
	 *            字体
	 * @param isadjust
	 *            是否调整内边距
	 */
	public static TextButton make(String name, TextureAtlas.AtlasRegion atlasRegion,
			BitmapFont font, boolean isadjust) {
		// Every make overload ends here, the others passing a null font or isadjust false.
		Sprite sprite = new Sprite(atlasRegion);
		sprite.setColor(Color.CYAN);
		Drawable up = new TextureRegionDrawable(atlasRegion);
		Drawable down = new SpriteDrawable(sprite);
		Drawable check = new TextureRegionDrawable(atlasRegion);
		// The up and checked states draw the plain region. The pressed state draws the same region
		// tinted cyan.
		// The make overloads without a font use the skin's default-font.
		TextButtonStyle style = new TextButtonStyle(up, down, check,
				font != null ? font : Res.skin.res.getFont("default-font"));
		return new TextButton(name, style, isadjust);

	}

	public void setOnClickListener(OnClickListener onClickListener) {
		// Only the latest OnClickListener is called, since the shared ClickListener reads this
		// field at click time.
		this.onClickListener = onClickListener;
		super.addListener(clickListener);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		Actor actor = getParent();
		if (actor != null && actor instanceof ActorInterface) {
			((ActorInterface) actor).reSize();
		}

	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		Actor actor = getParent();
		if (actor != null && actor instanceof ActorInterface) {
			((ActorInterface) actor).reSize();
		}

	}

	@Override
	public void reSize() {

	}

	public void setImageText(Drawable drawable) {
		// Null removes the overlay; otherwise the existing Image gets the new drawable, or a new
		// untouchable Image is added, and in both cases it is re-centered on the button's current
		// size.
		if (drawable == null) {
			if (imageText != null) {
				imageText.remove();
				imageText = null;
			}

		} else {
			if (imageText == null) {
				imageText = new Image(drawable);
				addActor(imageText);
				imageText.setTouchable(Touchable.disabled);

			} else {
				imageText.setDrawable(drawable);
			}
			imageText.setPosition((getWidth() - imageText.getWidth()) / 2,
					(getHeight() - imageText.getHeight()) / 2);
		}

	}

	public void setImageText(TextureRegion region) {
		// Returns early when the overlay already draws this exact region object, so repeated calls
		// with the same region allocate nothing.
		if (imageText != null) {
			Drawable drawable = imageText.getDrawable();
			if (drawable != null) {
				if (drawable instanceof TextureRegionDrawable) {
					if (((TextureRegionDrawable) drawable).getRegion() == region) {
						return;
					}
				}
			}

		}
		if (region == null) {
			setImageText((Drawable) null);
		} else {
			setImageText(new TextureRegionDrawable(region));

		}

	}
	public void addBreath(){
		// Loops forever between 104% and 96% of the size at call time, one second each way, for
		// both the overlay and the button; a 100-wide button grows to 104, then shrinks to 96.
		// Each call adds another endless action.
		if(imageText!=null){
			imageText.setOrigin(imageText.getWidth()/2, imageText.getHeight()/2);
			imageText.addAction(Actions.forever(Actions.sequence(Actions.sizeTo(imageText.getWidth()*1.04f, imageText.getHeight()*1.04f, 1f), Actions.sizeTo(imageText.getWidth()*0.96f, imageText.getHeight()*0.96f, 1f))));
		}
		setOrigin(getWidth()/2, getHeight()/2);
		addAction(Actions.forever(Actions.sequence(Actions.sizeTo(getWidth()*1.04f, getHeight()*1.04f, 1f), Actions.sizeTo(getWidth()*0.96f, getHeight()*0.96f, 1f))));
		
	}

}
