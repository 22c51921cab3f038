/*
 * Builds a modal shop dialog listing nine purchasable items and starts a purchase order when a
 * row's buy button is clicked. The four parallel arrays share one index per row: the list adapter
 * turns that index into a ChongzhiItem through setNeirong. A buy click asks the registered
 * ChongzhiInterface whether the purchase may go ahead, then shengchengDingdan requests order
 * parameters from the server on a background thread. It then hands them to the game's order
 * listener on the render thread. Use make to construct the dialog and setLeftClickListener to
 * register the interface before any buy button can act.
 */
package com.evlabex.gdxui.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.HomeScreen;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Adapter;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.ListView;
import com.evlabex.gdxui.TextButton;

import java.util.ArrayList;

public class ChongzhiDialog extends BaseDialog {

	public Group layout;
	Group titleGroup;
	Image titleimage;
	TextButton close;
	Group neirongGroup;
	/**
	 * Stays null until setLeftClickListener is called, and while null every buy button ignores
	 * clicks.
	 */
	private ChongzhiInterface chongzhiInterface;
	private static String pid;
	/**
	 * Row position indexes this array and the other three parallel arrays, so all four must keep
	 * the same length and order, nine entries each.
	 */
	private String[] nameStrings = { "1颗钻石" ,"10颗钻石","20颗钻石","50颗钻石", "购买曲线阵", "购买方形阵",
			"金币大礼包", "白色道具礼包", "金色道具礼包" };;
	/**
	 * Prices are in hundredths of a yuan, matching the "1元=100点" label, so 10 is shown as 0.1
	 * yuan.
	 */
	private Integer[] priceIntegers = { 10,100,200, 400, 600, 800, 1000, 1500, 3000 };
	private String[] introStrings = { "获得1颗钻石","获得10颗钻石","获得20颗钻石","获得50颗钻石","解锁曲线阵", "解锁方形阵",
			"获得10000金币", "获得水手弯刀2个,银色护盾2个,水晶护盾2个", "获得大炸弹1个,海神像1个" };
	private Game game;

	public static String getPid() {
		return pid;
	}


	public ChongzhiDialog(Game game, Drawable backdrop, Res<TextureAtlas> res) {
		super(backdrop);
		this.game = game;
		init(res);
	}

	private void init(final Res<TextureAtlas> res) {
		layout = new Group(res.res.findRegion("76"));
		titleGroup = new Group(res.res.findRegion("180"));
		// Centers the title horizontally and pins it to the top edge of the layout.
		titleGroup.setPosition(layout.getWidth() / 2 - titleGroup.getWidth()
				/ 2, layout.getHeight() - titleGroup.getHeight());

		titleimage = new Image(res.res.findRegion("237"));
		titleGroup.addActor(titleimage);
		titleimage.setPosition(titleGroup.getWidth() / 2 - titleimage.getWidth()
				/ 2, titleGroup.getHeight() - titleimage.getHeight() - 20);
		close = new TextButton("", "close");

		close.setPosition(layout.getWidth() - close.getWidth(),
				layout.getHeight() - close.getHeight());
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});
		// 标题部分完毕
		layout.addActor(titleGroup);

		// 内容
		neirongGroup = new Group(LoadingScreen.res.res.findRegion("195"));
		layout.addActor(neirongGroup);
		neirongGroup.setPosition(layout.getWidth() / 2 - neirongGroup.getWidth()
				/ 2, 20);

		ListView listView = new ListView(930, 410, 10, true);

		listView.setAdapter(new Adapter<Group>() {

			@Override
			public Actor getView(final int pos) {
				ChongzhiItem chongzhiItem = new ChongzhiItem(pos, setNeirong(pos),res);
				return chongzhiItem;
			}

			@Override
			public int getCount() {
				// The row count comes from nameStrings alone; a shorter parallel array would throw
				// when setNeirong indexes it.
				return nameStrings.length;
			}
		});
		listView.setPosition(0, 10);
		neirongGroup.addActor(listView);
		layout.addActor(close);
		this.add(layout);
	}



	/**
	 * Holds the position of the last row whose buy button was clicked while an interface was set.
	 */
	public int weizhi;
	private String[] cppStrings = { "30000829939401", "30000829939402",
			"30000829939403", "30000829939404", "30000829939405",
			"30000829939406", "30000829939407", "30000829939408",
			"30000829939409" };

	/**
	 * Packs one row's data in a fixed order: name, price as text, description, pay code.
	 * ChongzhiItem reads indices 0 to 3 in that same order.
	 */
	private ArrayList<String> setNeirong(int pos) {
		ArrayList<String> neirongStrings = new ArrayList<String>();
		neirongStrings.add(nameStrings[pos]);
		neirongStrings.add(priceIntegers[pos] + "");
		neirongStrings.add(introStrings[pos]);
		neirongStrings.add(cppStrings[pos]);
		return neirongStrings;
	}

	/**
	 * Sends user id, goods position and pay code to the server on a new thread, because game.post
	 * is called synchronously here.
	 */
	public void shengchengDingdan(final int pos) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject sendObj = new JSONObject();
					sendObj.put("user_id", Integer.valueOf(HomeScreen.id));
					sendObj.put("goods_id", pos);
					sendObj.put("Paycode", cppStrings[pos]);
					final String CPParam = (String) game.post("createCpp", sendObj);
					// The order call is posted back to the libGDX render thread, passing the
					// server's reply string and the dialog's interface.
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							game.getUserCookiceInfoListener().order(
									cppStrings[pos], 1, CPParam,chongzhiInterface);
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
					// A timeout shows a toast and places no order; a JSONException is only
					// printed.
					game.getUserCookiceInfoListener().showToast("生成订单失败!");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public class ChongzhiItem extends Group {
		private String nameString;
		private int price;
		private String introString;
		private String cppString;
		Image iconImage;
		Image bg;
		private int pos;

		public ChongzhiItem(final int pos, ArrayList<String> neirong,
				Res<TextureAtlas> res) {
			
			this.pos=pos;
			nameString = neirong.get(0);
			price = Integer.parseInt(neirong.get(1));
			introString = neirong.get(2);
			// Keeps the three characters at indices 9 to 11 of the pay code.
			cppString = neirong.get(3).substring(9, 12);
			String img="170";
			// Rows 0 to 3 keep icon "170"; rows 4, 5 and 7 use "dz23", row 6 "dz26" and row 8
			// "dz25".
			if (pos == 4)
				img="dz23";
			else if(pos == 5)
				img="dz23";
			else if(pos == 6)
				img="dz26";
			else if(pos == 7)
				img="dz23";
			else if(pos == 8)
				img="dz25";
			iconImage = new Image(res.res.findRegion(img));// icon
			this.setSize(885, 120);
			bg = new Image(new NinePatch(res.res.findRegion("81"),12,12,12,12));
			bg.setSize(885, 120);
			this.addActor(bg);
			TextButton goumaiButton = new TextButton(res.res.findRegion("73"),
					"buy");
			goumaiButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (chongzhiInterface != null) 
					{
						LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
						weizhi=pos;
						// isGouMai decides whether the order is generated; a false result shows
						// the bag-space toast instead.
						if (chongzhiInterface.isGouMai(pos)) 
							shengchengDingdan(pos);
						else
							game.getUserCookiceInfoListener().showToast("背包空余位置不够,请空出位置再购买!");
					}
				}
			});
			Label nameL = new Label(nameString, "orange");
			Label priceL;
			// Integer division would print 10 / 100 = 0 yuan, so 10 is special-cased; 1500 gives
			// 15 yuan, but a price such as 150 would show 1.
			if(price == 10)
			{
				priceL=new Label("价格:0.1元", "orange");
			}else{
				priceL=new Label("价格:"+price/100+"元", "orange");
			}
			Label priceintroL=new Label("(1元=100点)", "orange");
			priceintroL.setFontScale(0.9f);
			Label introL = new Label(introString, "orange");
			introL.setFontScale(0.9f);
			introL.setWidth(400);
			introL.setWrap(true);
			addActor(iconImage);
			addActor(nameL);
			addActor(introL);
			addActor(priceL);
			addActor(priceintroL);
			addActor(goumaiButton);
			iconImage.setPosition(15, 35);
			iconImage.setScale(1);
			nameL.setPosition(70, 45-2);
			introL.setPosition(225, 45-2);
			priceL.setPosition(620, 60-2);
			goumaiButton.setPosition(760, 35);
			priceintroL.setPosition(590, 30);
		}
	}

	/**
	 * Builds the backdrop from a 5-pixel nine-patch tinted black at half alpha, dimming whatever
	 * lies behind the dialog.
	 */
	public static ChongzhiDialog make(final Game game,final Res<TextureAtlas> res) {
		NinePatch ninePatch = new NinePatch(res.res.findRegion("206"), 5, 5, 5,
				5);
		ninePatch.setColor(new Color(0, 0, 0, 0.5f));
		NinePatchDrawable newNinePatchDrawable = new NinePatchDrawable(
				ninePatch);
		return new ChongzhiDialog(game, newNinePatchDrawable, res);
	}

	public void setLeftClickListener(ChongzhiInterface chongzhiInterface) {
		this.chongzhiInterface = chongzhiInterface;
	}

	/**
	 * Callbacks supplied by the caller: isGouMai gates each purchase by row position.
	 */
	public interface ChongzhiInterface {
		void goumaiSuccess(); // 购买成功的回调

		boolean isGouMai(int pos); // 确定是否购买,返回布尔类型

	}
}
