/*
 * Full-screen dialog for sending mail to one receiver. make builds a nine-patch backdrop from
 * atlas region 206, and the constructor builds the layout: a receiver label, a content field that
 * opens the platform editor, and send and cancel buttons. Send with non-empty text posts a
 * sendemail message with the sender's login name, the receiver and the text, shows loading and
 * hides; empty text only shows a toast.
 */
package com.evlabex.gdxui.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.gui.Division;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.HomeScreen;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;

/**
 * 给好友发邮件；发送结果(sendemailsuccess)由 FriendScreen 处理
 */
public class EmailDialog extends BaseDialog {
	private Game game;

	public EmailDialog(Game game, Res<TextureAtlas> res, Drawable backdrop, String receiver) {
		super(backdrop);
		this.game = game;
		initLayout(res, receiver);
	}

	@Override
	public void init() {
		// Overrides BaseDialog's init: it clears whatever content the dialog already holds and
		// fills the parent, so the dialog covers the stage.
		setFillParent(true);
		clear();
	}

	public void initLayout(Res<TextureAtlas> res, final String receiver) {
		Division layout = new Division(res.res.findRegion("72"));
		final EditView content = new EditView("", game.keyBoardInterface);
		content.setMessageText("邮件内容");
		TextButton send = new TextButton("发送");
		TextButton cancel = new TextButton("取消");
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// Only exact emptiness is checked, so whitespace-only text is sent.
				if (!content.getText().equals("")) {
					JSONObject mess = new JSONObject();
					try {
						mess.put("user_send", HomeScreen.user_loginname);
						mess.put("receiver", receiver);
						mess.put("email_content", content.getText());
						// If building the message throws a JSONException, nothing is sent, but the
						// dialog still hides.
						game.send("sendemail", mess);
						game.getUserCookiceInfoListener().showLoading();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					hide();
				} else {
					game.getUserCookiceInfoListener().showToast("邮件内容不能为空");
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});
		// The label and the field span both columns, so send and cancel sit side by side in the
		// last row.
		layout.add(new Label("收件人:" + receiver)).colspan(2).row();
		layout.add(content).width(300).colspan(2).pad(20).row();
		layout.add(send);
		layout.add(cancel);
		add(layout);
	}

	public static EmailDialog make(Game game, Res<TextureAtlas> res, String receiver) {
		NinePatch patch = new NinePatch(res.res.findRegion("206"), 5, 5, 5, 5);
		Drawable backdrop = new NinePatchDrawable(patch);
		return new EmailDialog(game, res, backdrop, receiver);
	}
}
