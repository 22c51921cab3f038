/*
 * Registration dialog. The constructor builds the layout and registers the dialog with the game,
 * so its @Request method receives zhuceresult pushes; hide unregisters it. Register sends name and
 * password as zhuce and shows loading. On success the result handler hides the dialog, saves the
 * credentials and sends login with the stored name and psw.
 */
package com.evlabex.gdxui.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;

/**
 * 注册对话框：注册成功后保存账号并登录（登录结果由 MainMenuScreen 处理）
 */
public class ZhuceDialog extends BaseDialog {
	private Game game;
	/**
	 * Kept from the last register click so that the result handler can save them and log in with
	 * them.
	 */
	private String name, psw;

	public ZhuceDialog(Game game, Res<TextureAtlas> res, Drawable backdrop) {
		super(backdrop);
		this.game = game;
		initLayout(res);
		game.regist(ZhuceDialog.this);
	}

	@Override
	public void init() {
		setFillParent(true);
		clear();
	}

	public void initLayout(Res<TextureAtlas> res) {
		Group layout = new Group(res.res.findRegion("207"));
		Label title = new Label("注册");
		layout.addActor(title);
		// Centred horizontally, two title heights plus 8 below the top edge.
		title.setPosition(layout.getWidth() / 2 - title.getWidth() / 2, layout.getHeight() - title.getHeight() * 2 - 8);

		Image yhzh = new Image(res.res.findRegion("28"));
		Image yhma = new Image(res.res.findRegion("29"));

		final EditView username = new EditView("", game.keyBoardInterface);
		username.setSize(300, username.getHeight());
		username.setMessageText("不超过8字符");
		// Both fields cap input at 8 characters.
		username.setMaxLength(8);

		final EditView password = new EditView("", game.keyBoardInterface);
		password.setSize(300, password.getHeight());
		password.setMessageText("不超过8字符");
		password.setMaxLength(8);
		password.setPasswordCharacter('*');
		password.setPasswordMode(true);

		// The Group is placed as a single cell, and its children use the absolute positions set
		// below rather than table cells.
		add(layout);

		TextButton left_division = new TextButton("注册", "buy");
		TextButton right_division = new TextButton(res.res.findRegion("23"), "buy");

		layout.addActor(yhzh);
		layout.addActor(yhma);
		layout.addActor(username);
		layout.addActor(password);
		layout.addActor(left_division);
		layout.addActor(right_division);

		yhzh.setPosition(100, 205);
		yhma.setPosition(100, 135);
		username.setPosition(230, 200);
		password.setPosition(230, 130);
		left_division.setPosition(130, 50);
		right_division.setPosition(400, 50);

		left_division.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// Both fields must be non-empty; the dialog stays open while waiting for the
				// result.
				if (!username.getText().equals("") && !password.getText().equals("")) {
					name = username.getText();
					psw = password.getText();
					JSONObject mess = new JSONObject();
					try {
						mess.put("name", name);
						mess.put("psw", psw);
						game.send("zhuce", mess);
						game.getUserCookiceInfoListener().showLoading();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					game.getUserCookiceInfoListener().showToast("用户名或者密码不能为空");
				}
			}
		});
		right_division.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// Closing also unregisters, so a result that arrives later is not delivered here.
				hide();
			}
		});
	}

	@Override
	public void hide() {
		// Unregistering runs on every hide, including the one inside zhuceresult.
		super.hide();
		game.unregist(this);
	}

	/**
	 * zhucemess为"success"表示成功，否则是失败原因（如用户名已存在）
	 */
	@Request("zhuceresult")
	public void zhuceresult(@Param("zhucemess") String zhucemess) {
		// zhucemess must not be null here.
		if (zhucemess.equals("success")) {
			hide();
			// Credentials from the last click are saved before login is sent; the dialog is
			// already hidden and unregistered, so it does not handle the login result.
			game.getUserCookiceInfoListener().setInfo(name, psw);
			JSONObject mess = new JSONObject();
			try {
				mess.put("name", name);
				mess.put("psw", psw);
				game.send("login", mess);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// On failure, loading is hidden and the reason is shown, leaving the dialog open for
			// another try.
			game.getUserCookiceInfoListener().hideLoading();
			game.getUserCookiceInfoListener().showToast(zhucemess);
		}
	}

	public static ZhuceDialog make(Game game, Res<TextureAtlas> res) {
		NinePatch patch = new NinePatch(res.res.findRegion("206"), 5, 5, 5, 5);
		Drawable backdrop = new NinePatchDrawable(patch);
		return new ZhuceDialog(game, res, backdrop);
	}
}
