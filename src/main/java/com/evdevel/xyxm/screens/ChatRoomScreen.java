/*
 * Chat room screen: onCreate builds a window with a message list, an input field and a send
 * button. It then asks the server for chat history with "getchatrecord2" and shows a loading
 * indicator. Server replies reach the methods marked with @Request: setchatrecord hides the
 * indicator and fills the list from the history, and setchat appends one message. The send button
 * posts the typed text as "getchat", together with the date and the logged-in name from
 * HomeScreen.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.ListView;
import com.evlabex.gdxui.TextButton;

import game.evdevel.Stage.BackgroudStage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRoomScreen extends BaseScreen implements ResManager.ResLoadListener{

	
	BackgroudStage stage;
	private Res<TextureAtlas> res;
	ListView listview;
	EditView login;
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// Reuses the atlas loaded by LoadingScreen; onCreate reads res, so it must be set before
		// onCreate runs.
		res=LoadingScreen.res;
		return false;
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		
		stage = new BackgroudStage(960, 540, false);
		stage.setTitleTexture(res.res.findRegion("222"));
		
		stage.setClose();
		Group layout = stage.getLayout();

		Group record = new Group(res.res.findRegion("178"));
		record.setSize(900, 380);
		record.setPosition(30, 85);
		
		
		
		listview = new ListView(815, 330, 15, true);
		listview.setPosition(20, 10);
		// Horizontal scrolling is off and vertical scrolling is on, so the list only scrolls up
		// and down.
		listview.getScrollPane().setScrollingDisabled(true, false);
		listview.setSelectModel(true);
		login=new EditView("", game.keyBoardInterface);
		login.setHeight(50);
		login.setWidth(770);
		login.setMessageText("请输入内容,不超过二十");
		login.setPosition(35, 20);
		layout.addActor(record);
		record.addActor(listview);
		// The final y is 30, overriding the 10 given by setPosition above.
		listview.setY(30);
		
		
		TextButton fasong = new TextButton(LoadingScreen.res.res.findRegion("101"), "buy");
		fasong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// Input that is blank after trimming, or more than 20 characters after trimming (the
				// hint's limit), is cleared and rejected. Accepted text is sent untrimmed.
				if (login.getText().trim().equals("")||login.getText().trim().length()>20) {
					login.setText("");
					game.getUserCookiceInfoListener().showToast("内容不能为空或内容过长！");
				}else {
					// The date is formatted as yyyy-MM-dd, with no time of day. The field is
					// cleared only after send returns; a JSONException leaves the text in place.
					try{
						Date   nowDate=new   Date();   
						  SimpleDateFormat  simple=new   SimpleDateFormat("yyyy-MM-dd");   
						JSONObject data = new JSONObject();
						data.put("time",simple.format(nowDate));
						data.put("name",HomeScreen.user_loginname );
						data.put("content",login.getText());
						game.send("getchat", data);
						
						login.setText("");
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		layout.addActor(fasong);
		// Right-aligned 30 units from the layout's right edge; the placement needs the button's
		// own width, so it comes after construction.
		fasong.setPosition(layout.getWidth()-fasong.getWidth()-30, 25);
		
		layout.addActor(login);
		
		addStage(stage);
		addProcessor(stage);
		// The loading indicator stays up until setchatrecord hides it.
		game.send("getchatrecord2", "1");
		
		game.getUserCookiceInfoListener().showLoading();
	}
	
	
	
	
	
	public ChatRoomScreen(Game game) {
		super(game);
	}

	
	@Request("setchatrecord")
	public void setchatrecord(@SrcParam JSONObject object){
		game.getUserCookiceInfoListener().hideLoading();
		// History arrives as an object keyed "0", "1", and so on up to length minus one. A missing
		// key throws, and only that row is skipped while later keys still load.
		for (int i = 0; i < object.length(); i++) {
			HorizontalGroup row  =new HorizontalGroup();
			row.setWidth(770);
			row.setGravity(8);
			try {
				
				Label neirong=new Label(object.getString(i+""));
				row.addActor(neirong);
				
				neirong.setWidth(900);
				listview.add(row);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Request("setchat")
	public void setchat(@SrcParam JSONObject object){
		HorizontalGroup row  =new HorizontalGroup();
		try {
		 // Any missing field throws before the row is added, so the message is dropped whole.
		 String name = object.getString("name");
		 String content =object.getString("content");
		 String time =object.getString("time");
		 
		 row.setWidth(770);
		 row.setGravity(8);
		 // The row shows "[time]" first, then "name说:content". The content width is 770 minus the
		 // time label's width so both fit in the row, and wrapping keeps long text inside it.
		 Label neirong=new Label(name+"说:"+content);
		 Label shijian = new Label("["+time+"]");
		 neirong.setWidth(770-shijian.getWidth());
		 neirong.setWrap(true);
		 row.addActor(shijian);
		 row.addActor(neirong);
		 listview.add(row);
		 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
