/*
 * Mailbox screen: onCreate builds a framed list, sends "getemail" with the logged-in name and
 * shows a loading indicator. The server's "setemail" reply passes a JSON array to setemail, which
 * hands each email to addItem; setItem builds each row with the sender, the text and a delete
 * button. Pressing delete sends "deleteemail" with the email's id and removes the row at once. It
 * also shows loading again until "deleteemailsuccess" hides it.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.ListView;
import com.evlabex.gdxui.TextButton;

import game.evdevel.Stage.BackgroudStage;

import java.util.ArrayList;

public class EmailScreen extends BaseScreen {
	BackgroudStage stage;
	private Res<TextureAtlas> res;
	ListView listview;
	ArrayList<HorizontalGroup> horizontals = new ArrayList<HorizontalGroup>();
	public EmailScreen(Game game) {
		super(game);
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		
		
		

		super.onCreate();
		
		stage = new BackgroudStage(960, 540, false);
		stage.setTitleTexture(res.res.findRegion("213"));
		
		
		stage.setClose();

		
		Group layout = stage.getLayout();

		Group record = new Group(res.res.findRegion("178"));
		record.setSize(900, 430);
		// Centred horizontally: x is half the layout width minus 450.
		record.setPosition(layout.getWidth() / 2 - record.getWidth() / 2, 20);
		listview = new ListView(900, 390, 10, true);
		listview.setPosition(5, 100);
		layout.addActor(record);
		record.addActor(listview);
		// The final y is 30, overriding the 100 set just above.
		listview.setY(30);
		
		addStage(stage);
		addProcessor(stage);
		
		
		try {
			JSONObject object =new JSONObject();
			object.put("username", HomeScreen.user_loginname);
			game.send("getemail", object);
			
			game.getUserCookiceInfoListener().showLoading();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	


	@Override
	protected boolean onLoadResource(ResManager resManager) {
		// Reuses LoadingScreen's atlas; onCreate and setItem read res, so it must be set before
		// either runs.
		res=LoadingScreen.res;
		return false;
	}
	
	@Request("setemail")
	public void setemail(@SrcParam JSONArray emails){
		int size =emails.size();
		// An empty array shows a toast and adds nothing; hideLoading runs in both cases.
		if (size==0) {
			game.getUserCookiceInfoListener().showToast("没有邮件！");
		}else {
			for (int i = 0; i < size; i++) {
				try {
					// A malformed entry is skipped and the rest still load.
					JSONObject email=emails.getJSONObject(i);
					addItem(email);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		game.getUserCookiceInfoListener().hideLoading();
	}
	@Request("deleteemailsuccess")
	public void deleteemailsuccess(){
		game.getUserCookiceInfoListener().hideLoading();
	}
	
	/**
	 * 子项
	 * @param items
	 * @return
	 */
	public Group setItem(JSONObject items){
		
		String user_send ="";
		String neirong = "";
		String id = "";
		// Fields are read in order, and the first missing one throws, leaving it and every later
		// field as "". For example, without "email_content" both the text and the id stay empty.
		try {
			user_send =items.getString("user_send");
			neirong  = items.getString("email_content");
			id=items.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A final copy lets the delete listener capture the id.
		final String idString =id ;
		
		
		final Group layout = new Group();
		layout.setWidth(890);
		// The row is 890 by 150; its width must be set before the delete button is placed against
		// it.
		layout.setHeight(150);
		

		//名称
		Group bumenGroup = new Group();
		Image heitiao = new Image(res.res.findRegion("20"));
		Image kongbais = new Image(new NinePatch(res.res.findRegion("90"),12,12,12,12));
		kongbais.setWidth(250);
		kongbais.setHeight(30);
		Label bumen= new Label(user_send);
		bumen.setPosition(40, 2);
		// Added in this order, the ninepatch background lies under the icon, with the sender label
		// on top.
		bumenGroup.addActor(kongbais);
		bumenGroup.addActor(heitiao);
		bumenGroup.addActor(bumen);
		heitiao.setPosition(-10, -3);
		bumenGroup.setPosition(30, 85);
		
		//删除
		TextButton btn_del = new TextButton(res.res.findRegion("164"), "buy");
		// Right-aligned 15 units from the row's right edge, level with the sender tag at y 85.
		btn_del.setPosition(layout.getWidth()-btn_del.getWidth()-15, 85);
		
		btn_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				try {
					game.getUserCookiceInfoListener().showLoading();
					game.send("deleteemail", new JSONObject().put("id", idString));
					// The row is removed without waiting for the server's reply; layout is final
					// so the listener can refer to it.
					listview.remove(layout);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		// 内容
		Group neirongGroup = new Group();

		Image contentBackground = new Image(new NinePatch(res.res.findRegion("81"),12,12,12,12));
		// The content box is 880 by 80 and sits at (5, 2), below the sender tag; the label wraps
		// within 880.
		contentBackground.setSize(880, 80);
		
		Label contentLabel= new Label(neirong);
		contentLabel.setPosition(10, 45);
		contentLabel.setWidth(880);
		contentLabel.setWrap(true);
		neirongGroup.addActor(contentBackground);
		neirongGroup.addActor(contentLabel);
		
		layout.addActor(btn_del);
		layout.addActor(bumenGroup);
		layout.addActor(neirongGroup);
		
		neirongGroup.setPosition(5, 2);

		return layout;
	}
	
	/**
	 * 增加条目
	 * @param items
	 */
	public void addItem(JSONObject items){
		// Rows are appended in the order setemail passes them.
		listview.add(setItem(items));
	}
	
	
}
