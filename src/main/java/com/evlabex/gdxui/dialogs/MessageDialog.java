/*
 * Reusable message dialog. The make variants choose button texts and a backdrop from region 206 of
 * an atlas, then build the dialog around a background region. Each button calls hide first and
 * then the left or right listener, passing the dialog itself. isshowing follows show and hide.
 */
package com.evlabex.gdxui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.gui.Division;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;

/**
 * 消息对话框：一段文字，下面左右两个按钮；按钮文字为空则不显示。
 * 点按钮先关闭对话框，再调用对应的监听
 */
public class MessageDialog extends BaseDialog {
	private Game game;
	/**
	 * Set by show and cleared by hide, so it only reflects calls made through these two methods.
	 */
	private boolean isshowing;
	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;

	public MessageDialog(Game game, TextureRegion region, Drawable backdrop,
			String left, String right, String msg) {
		super(backdrop);
		this.game = game;
		init(region, left, right, msg);
	}

	@Override
	public void init() {
		setFillParent(true);
		clear();
	}

	public void init(TextureRegion region, String left, String right, String msg) {
		Division layout = new Division(region);
		Division buttons = new Division();
		// The message takes the first row; the buttons share the second row in their own Division.
		layout.add(new Label(msg)).padBottom(20).row();
		layout.add(buttons);
		addButton(buttons, left, true);
		addButton(buttons, right, false);
		add(layout);
	}

	private void addButton(Division buttons, String text, final boolean isleft) {
		// text must not be null; only the empty string leaves the button out.
		if (text.equals(""))
			return;
		TextButton button = new TextButton(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
				// The listener is looked up at click time, so setLeftClickListener may be called
				// after construction.
				OnClickListener listener = isleft ? leftClickListener : rightClickListener;
				// With no listener set, the button only closes the dialog.
				if (listener != null)
					listener.onClick(MessageDialog.this);
			}
		});
		buttons.add(button).padLeft(20).padRight(20);
	}

	@Override
	public Dialog show(Stage stage) {
		isshowing = true;
		return super.show(stage);
	}

	@Override
	public void hide() {
		isshowing = false;
		super.hide();
	}

	public boolean isshowing() {
		return isshowing;
	}

	public void setLeftClickListener(OnClickListener l) {
		leftClickListener = l;
	}

	public void setRightClickListener(OnClickListener l) {
		rightClickListener = l;
	}

	public Game getGame() {
		return game;
	}

	public static MessageDialog make(TextureRegion region, String left,
			String right, String msg) {
		// Uses the shared Game, and LoadingScreen's atlas for the backdrop.
		return make(Game.getGame(), true, region, left, right, msg);
	}

	/**
	 * 确定/取消
	 */
	public static MessageDialog make(TextureRegion region, String msg,
			Res<TextureAtlas> res) {
		// Builds the backdrop from the given atlas instead of LoadingScreen's.
		return new MessageDialog(Game.getGame(), region, backdrop(res), "确定",
				"取消", msg);
	}

	/**
	 * 重试/退出（连接失败）
	 */
	public static MessageDialog make(Game game, boolean flag,
			TextureRegion region, String msg) {
		// Same as the six-argument make, with retry on the left button and exit on the right.
		return make(game, flag, region, "重试", "退出", msg);
	}

	/**
	 * flag：调用处都传true，没有用到
	 */
	public static MessageDialog make(Game game, boolean flag,
			TextureRegion region, String left, String right, String msg) {
		// LoadingScreen.res must already be loaded, since its res is read here.
		return new MessageDialog(game, region, backdrop(LoadingScreen.res),
				left, right, msg);
	}

	private static Drawable backdrop(Res<TextureAtlas> res) {
		return new NinePatchDrawable(new NinePatch(res.res.findRegion("206"),
				5, 5, 5, 5));
	}
}
