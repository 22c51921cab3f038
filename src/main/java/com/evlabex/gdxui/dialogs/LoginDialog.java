/*
 * Shows a login form with user name and password fields and two buttons, and handles the server
 * replies to a login attempt. The constructor lays out the form and then registers the dialog with
 * the game; hide undoes that registration, so the two calls stay paired. The left button sends a
 * "login" message; a "login2" reply either closes the form and queues a switch to HomeScreen or
 * shows an error, and a "logined" reply copies the account data into HomeScreen's static fields.
 * Queued work runs later in act, during the stage update.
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
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.HomeScreen;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.TextButton;

import java.util.ArrayList;

public class LoginDialog extends BaseDialog {
	private Game game;
	public TextureAtlas res;
	Boolean logined = false;

	/**
	 * Tasks queued by the reply handlers, run in order from act.
	 */
	ArrayList<Runnable> runnablelist = new ArrayList<Runnable>();

	public LoginDialog(Game game, Res<TextureAtlas> res, Drawable backdrop) {
		super(backdrop);
		this.game = game;
		initLayout(res);
		// Registration comes last, after the layout and fields exist; hide is the matching
		// unregister.
		game.regist(LoginDialog.this);
	}

	@Override
	public void init() {
		setFillParent(true);
		clear();

	}

	public void initLayout(Res<TextureAtlas> res) {
		// 图片
		Group layout = new Group(res.res.findRegion("207"));
		Image titleImage = new Image(res.res.findRegion("26"));
		layout.addActor(titleImage);
		// Centers the title horizontally and places it two title heights plus 8 pixels below the
		// top: a 300-high layout with a 40-high title gives y = 300 - 80 - 8 = 212.
		titleImage.setPosition((layout.getWidth() / 2 - titleImage.getWidth() / 2), (layout.getHeight() - (titleImage.getHeight()) * 2 - 8 ));

		Image yhzh = new Image(res.res.findRegion("28"));
		Image yhma = new Image(res.res.findRegion("29"));

		EditView username = new EditView("", game.keyBoardInterface);
		username.setSize(300, username.getHeight());
		username.setHint("不超过8字符");
		// Input is capped at 8 characters, matching the hint text.
		username.setMaxLength(8);

		EditView password = new EditView("", game.keyBoardInterface);
		password.setSize(300, password.getHeight());
		password.setMessageText("不超过8字符");
		password.setMaxLength(8);
		password.setPasswordCharacter('*');
		// In password mode each typed character is shown as '*'.
		password.setPasswordMode(true);
		
		add(layout);

		TextButton left_division = new TextButton(res.res.findRegion("22"), "buy");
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

		if (left_division != null) {
			left_division.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Actor actor) {
					// Both fields must be non-empty; the request carries the name as "name" and
					// the password as "psw", and the loading indicator shown after sending stays
					// up until a "login2" reply hides it.
					if(!username.getText().equals("") && !password.getText().equals("")){
						JSONObject mess = new JSONObject();
						try {
							mess.put("name", username.getText());
							mess.put("psw", password.getText());
							game.send("login", mess);
							game.getUserCookiceInfoListener().showLoading();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						game.getUserCookiceInfoListener().showToast("用户名或者密码不能为空");
					}
					
				}
			});
		}
		if (right_division != null) {
			right_division.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Actor actor) {
					// The dialog closes on every click; the click sound and the right listener run
					// only when a listener has been set, and the listener receives this dialog,
					// not the button.
					hide();
					if (rightClickListener != null) {
						LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
						rightClickListener.onClick(LoginDialog.this);
					}
				}
			});
		}

	}

	@Override
	public void hide() {
		super.hide();
		game.unregist(this);
	}

	@Request("login2")
	public void login(@SrcParam JSONObject src, @Param(value = "id") String id) {
		// Any id other than "logined" or "fail" is ignored, leaving the loading indicator up.
		if (id.equals("logined")) {
			hide();
			game.getUserCookiceInfoListener().hideLoading();
			// The screen change is queued rather than run here, so it happens inside act during
			// the stage update instead of inside the reply handler.
			runnablelist.add(new Runnable() {
				@Override
				public void run() {
					game.change(new HomeScreen(game), true);
				}
			});
		} else if (id.equals("fail")) {
			game.getUserCookiceInfoListener().hideLoading();
			game.getUserCookiceInfoListener().showToast("用户名密码错误");
		}
	}

	@Request("logined")
	public void onLogined(@SrcParam JSONObject src) {
		try {
			// Every key is read with getString or getInt, which throw JSONException when it is
			// missing; the catch only prints, so fields assigned before the missing key keep their
			// new values and the rest keep their old ones.
			game.getUserCookiceInfoListener().setInfo(src.getString("name"), src.getString("password"));
			JSONObject jsonObject = src.getJSONObject("gift");
			HomeScreen.curOnlineGift = jsonObject.getInt("zaixian");
			HomeScreen.curFightGift = jsonObject.getInt("zhanji");
			HomeScreen.curChongzhiGift = jsonObject.getInt("chongzhi");
			HomeScreen.id = src.getString("id");
			HomeScreen.user_loginname = src.getString("name");
			HomeScreen.user_win= src.getString("win");
			HomeScreen.user_lose= src.getString("lose");
			HomeScreen.user_gold = src.getString("gold");
			HomeScreen.user_silver = src.getString("silver");
			HomeScreen.isteach = src.getString("isteach");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 快速制造一个
	 */
	public static LoginDialog make(Game game, Res<TextureAtlas> res) {

		// Unlike the other dialogs' make methods, this nine-patch is not tinted, so the region's
		// own colors form the backdrop.
		NinePatch patch = new NinePatch(res.res.findRegion("206"), 5, 5, 5, 5);
		Drawable backdrop = new NinePatchDrawable(patch);
		return new LoginDialog(game, res, backdrop);
	}

	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;

	public void setLeftClickListener(OnClickListener l) {
		leftClickListener = l;
	}

	public void setRightClickListener(OnClickListener l) {
		rightClickListener = l;
	}

	@Override
	public void build() {
		super.build();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Each task is removed before it runs, so none runs twice, and a task that queues another
		// has it run in the same pass.
		while (runnablelist.size() > 0) {
			runnablelist.remove(0).run();
		}
	}
}
