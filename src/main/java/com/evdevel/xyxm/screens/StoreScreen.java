/*
 * Builds a store screen with two tabs: one sells eight fixed goods, and the other shows the
 * player's bag as a 4x3 grid of item slots. onCreate lays out a left detail panel (icon, name,
 * gold and diamond prices, description) and a right panel (owned gold and diamonds, item grid),
 * then sends the bag-count and bag-content requests. Grid clicks go through Storeitem into
 * refreshG, which reads the entry in strs. Buy buttons confirm with a MessageDialog and send a
 * purchase request, and the result handlers update the balance, fill the next bag slot and advance
 * toolcard_num. goodsList and toolcard_num are shared by the bag tab, the recharge dialog and the
 * purchase handlers.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.gui.TitleBar;
import com.evdevel.gdx.gui.TitleBarItem;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;
import com.evlabex.gdxui.dialogs.ChongzhiDialog;
import com.evlabex.gdxui.dialogs.MessageDialog;

import game.evdevel.Stage.BackgroudStage;

import java.util.ArrayList;

/**
 *
 * 商店界面
 *
 */
public class StoreScreen extends BaseScreen implements ResManager.ResLoadListener,
		OnClickListener, TitleBar.TitleBarListener {
	/**
	 * Starts true; a purchase send is allowed only while it is true. Each buy attempt clears it
	 * and every result or rejection sets it back, so repeated confirm taps cannot send two
	 * purchases.
	 */
	int index = 1;
	boolean isclick = true;
	/**
	 * Set by the constructor, so it always refers to the most recently constructed screen.
	 * Storeitem click handlers reach refreshG through it.
	 */
	public static StoreScreen instance;

	private Res<TextureAtlas> res, icon;
	BackgroudStage stage;
	Label nameLabel, introLabel;
	Label jinbiLabel, zuanshiLabel;
	Label yyjinbiLabel, yyzuanshiLabel;

	ArrayList<Integer> list;
	Group goodsGroup;
	Image iconimg;
	TitleBar titleBar;
	// 格式: 名称,金币价格;钻石价格:说明
	public static String[] strs = {
			"水手弯刀,1000;10:为装备者增加20%攻击力(永久)",
			"银色护盾,2000;20:为装备者增加20%物理防御,同时增加10%生命最大值(永久)",
			"水晶护盾,3000;30:为装备者增加20%魔法抗性,同时增加10%生命最大值(永久)",
			"烈酒,5000;50:使用者的下一次攻击可以增加100%伤害", "救生圈,10000;100:恢复使用者50%生命值",
			"大炸弹,20000;200:可以对投放中心所在的3x3的区域内的敌人造成自己攻击力的伤害.",
			"海盗帽,12000;120:增加25%生命最大值(永久)",
			"海神像,23000;230:恢复使用者500生命值,下一次攻击又增加200%伤害" };
	/**
	 * Bag contents as good ids, with 0 marking an empty slot. setItem reads indices 0 to 11, so it
	 * must hold at least twelve entries before the bag tab is shown. gettoolcard builds those
	 * entries.
	 */
	ArrayList<Integer> goodsList;
	/**
	 * Static, so the selection is shared by every Storeitem. The buy handlers read its goodid when
	 * they build a request.
	 */
	static Storeitem currentStoreitem;
	/**
	 * Number of occupied bag slots, which is also the index in goodsList where the next bought
	 * item is written. The buy handlers refuse a purchase once it reaches 12.
	 */
	int toolcard_num;
	TextButton jinbi;
	TextButton zuanshi;

	public StoreScreen(Game game) {
		super(game);
		instance = this;
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// Reuses the atlases already loaded by LoadingScreen instead of loading its own.
		res = LoadingScreen.res;
		icon = LoadingScreen.res_icon;
		return false;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		goodsList = new ArrayList<Integer>();
		nameLabel = new Label("海盗刀枪", Res.skin.res, "default");
		introLabel = new Label("加勒比海盗用的刀枪十字交叉形状", Res.skin.res, "darkred");
		jinbiLabel = new Label("200", Res.skin.res, "default");
		zuanshiLabel = new Label("20", Res.skin.res, "default");
		yyjinbiLabel = new Label("200", Res.skin.res, "default");
		yyzuanshiLabel = new Label("20", Res.skin.res, "default");

		list = new ArrayList<Integer>();
		goodsGroup = new Group();

		stage = new BackgroudStage(960, 540, false);
		iconimg = new Image(icon.res.findRegion("dz1"));
		stage.setTitleTexture(LoadingScreen.res.res.findRegion("181"));
		stage.setClose();
		Group layout = stage.getLayout();
		addStage(stage);
		addProcessor(stage);

		// Recharge button; it opens a ChongzhiDialog whose callbacks decide which packages may be
		// bought and apply bought tool cards to the bag.
		TextButton chongzhi = new TextButton("", "chongzhi");
		layout.addActor(chongzhi);
		chongzhi.setPosition(layout.getWidth() - chongzhi.getWidth() - 180,
				layout.getHeight() - chongzhi.getHeight());
		chongzhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				final ChongzhiDialog chongzhiDialog = ChongzhiDialog.make(
						game, res);
				chongzhiDialog.show(stage);
				chongzhiDialog
						.setLeftClickListener(new ChongzhiDialog.ChongzhiInterface() {

							@Override
							public boolean isGouMai(int pos) {
								boolean isok = false;
								switch (pos) {
								case 0:
									isok = true;
									break;
								case 1:
									isok = true;
									break;
								case 2:
									isok = true;
									break;
								case 3:
									isok = true;
									break;
								case 4:
									isok = true;
									break;
								case 5:
									isok = true;
									break;
								case 6:
									isok = true;
									break;
								case 7:
									if (toolcard_num >= 6) {
										isok = false;
									} else {
										isok = true;
									}
									break;
								case 8:
									if (toolcard_num >= 10) {
										isok = false;
									} else {
										isok = true;
									}
									break;

								default:
									break;
								}
								return isok;
							}

							@Override
                            public void goumaiSuccess() {
								// Writes the bundle's good ids into consecutive free slots
								// starting at toolcard_num. For example, with toolcard_num 5,
								// package 7 fills slots 5 to 10 with ids 1,1,2,2,3,3 and leaves
								// toolcard_num at 11. The grid is then rebuilt and the balances
								// are redrawn.
								switch (chongzhiDialog.weizhi) {
								case 7:
									goodsList.set(toolcard_num, 1);
									goodsList.set(toolcard_num + 1, 1);
									goodsList.set(toolcard_num + 2, 2);
									goodsList.set(toolcard_num + 3, 2);
									goodsList.set(toolcard_num + 4, 3);
									goodsList.set(toolcard_num + 5, 3);
									toolcard_num += 6;
									setItem(goodsList);
									break;
								case 8:
									goodsList.set(toolcard_num, 6);
									goodsList.set(toolcard_num + 1, 8);
									toolcard_num += 2;
									setItem(goodsList);
									break;
								default:
									break;
								}
								refreshM();
							}
						});

			}
		});

		// Left panel: buy buttons, description box, large icon, price rows and item name, all
		// positioned relative to this group.
		Group leftGroup = new Group(res.res.findRegion("176"));

		jinbi = new TextButton(res.res.findRegion("69"), "buy");
		zuanshi = new TextButton(res.res.findRegion("70"), "buy");
		leftGroup.addActor(jinbi);
		jinbi.setPosition(50, 7);
		leftGroup.addActor(zuanshi);
		zuanshi.setPosition(270, 7);
		Group introGroup = new Group(res.res.findRegion("174"));
		introGroup.setPosition(13, 55);
		Image introtitle = new Image(res.res.findRegion("173"));
		introtitle.setPosition(20, 160);
		introGroup.addActor(introLabel);
		introLabel.setWidth(380);
		introLabel.setWrap(true);
		introLabel.setPosition(10, 50);
		leftGroup.addActor(introGroup);
		leftGroup.addActor(introtitle);
		Group iconGroup = new Group();
		Image biankuangImage = new Image(res.res.findRegion("175"));
		iconimg.setPosition(6, 23);
		iconGroup.addActor(iconimg);
		iconGroup.addActor(biankuangImage);

		leftGroup.addActor(iconGroup);
		iconGroup.setPosition(10, 190);

		// 金币
		Group jinbiGroup = new Group();
		Image kongbaiImage = new Image(res.res.findRegion("179"));
		Image jinbiImage = new Image(res.res.findRegion("169"));
		jinbiGroup.addActor(kongbaiImage);
		jinbiGroup.addActor(jinbiImage);
		jinbiGroup.addActor(jinbiLabel);
		jinbiLabel.setPosition(60, 8);
		kongbaiImage.setPosition(10, 3);

		leftGroup.addActor(jinbiGroup);
		jinbiGroup.setPosition(250, 300);
		// 钻石
		Group zuanshiGroup = new Group();
		Image kongbaiImage2 = new Image(res.res.findRegion("179"));
		Image zuanshiImage = new Image(res.res.findRegion("170"));
		zuanshiGroup.addActor(kongbaiImage2);
		zuanshiGroup.addActor(zuanshiImage);
		zuanshiGroup.addActor(zuanshiLabel);
		zuanshiLabel.setPosition(60, 8);
		kongbaiImage2.setPosition(10, 3);
		leftGroup.addActor(zuanshiGroup);
		zuanshiGroup.setPosition(250, 250);// 钻石

		nameLabel.setFontScale(1.4f);
		leftGroup.addActor(nameLabel);
		nameLabel.setPosition(270, 370);
		// Two tabs, store first and bag second; changeTitleBarItem switches between them.
		titleBar = new TitleBar(true);
		// tabs
		TitleBarItem storeitem = new TitleBarItem(
				LoadingScreen.res.res.findRegion("67"), Res.skin.res);
		titleBar.addTitleBarItem(storeitem, true, 25);
		TitleBarItem bagitem = new TitleBarItem(
				LoadingScreen.res.res.findRegion("66"), Res.skin.res);
		titleBar.addTitleBarItem(bagitem, true, 25);
		titleBar.setTitleBarListener(this);

		layout.addActor(titleBar);

		titleBar.setPosition(920, 250);
		// ------------------------------------右侧------------------------------------------//
		Group rightGroup = new Group(res.res.findRegion("178"));
		// 拥有金币
		Group yongyoujinbiGroup = new Group();
		Image kongbaiImage3 = new Image(res.res.findRegion("179"));
		Image jinbiImage3 = new Image(res.res.findRegion("169"));
		yongyoujinbiGroup.addActor(kongbaiImage3);
		yongyoujinbiGroup.addActor(jinbiImage3);
		yongyoujinbiGroup.addActor(yyjinbiLabel);
		yyjinbiLabel.setPosition(60, 8);
		kongbaiImage3.setPosition(10, 3);
		// 拥有钻石
		Group yongyouzuanshiGroup = new Group();
		Image kongbaiImage4 = new Image(res.res.findRegion("179"));
		Image zusnhiImage4 = new Image(res.res.findRegion("170"));
		yongyouzuanshiGroup.addActor(kongbaiImage4);
		yongyouzuanshiGroup.addActor(zusnhiImage4);
		yongyouzuanshiGroup.addActor(yyzuanshiLabel);
		yyzuanshiLabel.setPosition(60, 8);
		kongbaiImage4.setPosition(10, 3);
		Image yyjbImage = new Image(res.res.findRegion("171"));
		Image yyzsImage = new Image(res.res.findRegion("172"));

		rightGroup.addActor(yongyoujinbiGroup);
		yongyoujinbiGroup.setPosition(40, 350);
		rightGroup.addActor(yongyouzuanshiGroup);
		yongyouzuanshiGroup.setPosition(250, 350);

		rightGroup.addActor(yyjbImage);
		yyjbImage.setPosition(60, 390);
		rightGroup.addActor(yyzsImage);
		yyzsImage.setPosition(270, 390);

		leftGroup.setPosition(25, 15);
		rightGroup.setPosition(460, 15);

		rightGroup.addActor(goodsGroup);
		goodsGroup.setPosition(3, 5);

		// Store tab contents: good ids 1 to 8 fill the first two rows and four zeros leave the
		// third row empty. This is the same list changeTitleBarItem builds for tab 0.
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 8; i++) {
			list.add(i + 1);
		}
		for (int i = 0; i < 4; i++) {
			list.add(0);
		}

		setItem(list);

		layout.addActor(leftGroup);
		layout.addActor(rightGroup);

		OnClickListener zuan = new OnClickListener() {

			@Override
			public void onClick(Actor actor) {

				// Prompt text is built from the labels that refreshG filled for the selected good.
				final MessageDialog mess = MessageDialog.make(new TextureRegion(
						res.res.findRegion("72")),
						"是否购买" + nameLabel.getText() + "?您将消耗"
								+ zuanshiLabel.getText() + "钻石", res);
				mess.show(stage);
				// Balance and price are read when the dialog opens, not when it is confirmed.
				// Integer.valueOf throws NumberFormatException if either text is not a plain
				// integer.
				final int a = Integer.valueOf(HomeScreen.user_silver);
				final int b = Integer.valueOf(zuanshiLabel.getText().toString());
				mess.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						// Checks in order: bag not full (fewer than 12 slots used), then enough
						// balance. Each rejection shows a toast and re-arms isclick.
						if (toolcard_num < 12) {
							if (a >= b) {
								JSONObject obj;
								try {
									mess.hide();
									game.getUserCookiceInfoListener()
											.showLoading();
									obj = new JSONObject();
									obj.put("user_id", HomeScreen.id);
									// Sends the balance left after the purchase. For example, 300
									// owned and a price of 10 send "290". The value goes under the
									// key user_gold even on this diamond path.
									obj.put("user_gold", "" + (a - b));
									obj.put("toolcard_id", ""
											+ currentStoreitem.goodid);
									if (isclick) {
										isclick = false;
										game.send(
												"buypropsbyzhuanshi",
												obj);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								game.getUserCookiceInfoListener()
										.showToast("钻石数不足!");
								isclick = true;
							}
						} else {
							game.getUserCookiceInfoListener().showToast(
									"背包已满");
							isclick = true;
						}
						// The dialog is removed on every path, including rejections.
						mess.remove();
					}
				});

			}
		};
		zuanshi.setOnClickListener(zuan);
		jinbi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				final MessageDialog mess = MessageDialog.make(new TextureRegion(
						res.res.findRegion("72")),
						"是否购买" + nameLabel.getText() + "?您将消耗"
								+ jinbiLabel.getText() + "金币", res);
				mess.show(stage);
				// Same flow as the diamond button, but it reads the gold balance and the gold
				// price label and sends buypropsbygold.
				final int a = Integer.valueOf(HomeScreen.user_gold);
				final int b = Integer.valueOf(jinbiLabel.getText().toString());
				mess.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						if (toolcard_num < 12) {
							if (a >= b) {
								JSONObject obj;
								try {
									mess.hide();
									game.getUserCookiceInfoListener()
											.showLoading();
									obj = new JSONObject();
									obj.put("user_id", HomeScreen.id);
									obj.put("user_gold", "" + (a - b));
									obj.put("toolcard_id", ""
											+ currentStoreitem.goodid);
									if (isclick) {
										isclick = false;
										game.send("buypropsbygold",
												obj);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								game.getUserCookiceInfoListener()
										.showToast("金币数不足!");
								isclick = true;
							}
						} else {
							game.getUserCookiceInfoListener().showToast(
									"背包已满");
							isclick = true;
						}
						mess.remove();

					}
				});

			}
		});
		// Shows the cached balances, then asks for the bag count and bag contents; both calls show
		// the loading indicator.
		refreshM();
		showtoolcardcount();
		showtoolcard();
	}

	/**
	 * Rebuilds the grid from the first twelve entries of list: indices 0–3 form the top row at y
	 * 230, 4–7 the middle row at y 120, and 8–11 the bottom row at y 10. Only a nonzero first
	 * entry is auto-selected and shown in the left panel. Otherwise currentStoreitem and the panel
	 * keep the previous selection.
	 */
	public void setItem(ArrayList<Integer> list) {
		goodsGroup.clear();
		HorizontalGroup first = new HorizontalGroup();
		for (int i = 0; i < 4; i++) {
			Storeitem itemStoreitem = new Storeitem(list.get(i));
			first.addActor(itemStoreitem);
			if (i == 0 && list.get(i) != 0) {
				currentStoreitem = itemStoreitem;
				currentStoreitem.setClick();
				refreshG(currentStoreitem.goodid);
			}
		}
		goodsGroup.addActor(first);
		first.setPosition(5, 230);
		HorizontalGroup second = new HorizontalGroup();
		for (int i = 4; i < 8; i++) {
			Storeitem itemStoreitem = new Storeitem(list.get(i));
			second.addActor(itemStoreitem);
		}
		goodsGroup.addActor(second);
		second.setPosition(5, 120);
		HorizontalGroup third = new HorizontalGroup();
		for (int i = 8; i < 12; i++) {
			Storeitem itemStoreitem = new Storeitem(list.get(i));
			third.addActor(itemStoreitem);
		}
		goodsGroup.addActor(third);
		third.setPosition(5, 10);
	}

	public static StoreScreen getInstance() {
		return instance;
	}

	@Override
	public void onClick(Actor actor) {

	}

	@Request("toolcard")
	public void gettoolcard(@Param("list") JSONArray toolcardlist) {
		if (toolcardlist != null) {
			toolcard_num = toolcardlist.size();
		} else {
			toolcardlist = new JSONArray();
		}
		for (int i = 0; i < toolcardlist.size(); i++) {
			try {
				goodsList.add(toolcardlist.getJSONObject(i)
						.getInt("toolcard_id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = toolcardlist.size(); i < 12; i++) {
			goodsList.add(0);
		}
		// Hides the loading indicator that showtoolcard turned on.
		game.getUserCookiceInfoListener().hideLoading();

	}

	/**
	 * One grid cell: a background group, an icon only for nonzero ids, and a highlight image drawn
	 * above both.
	 */
	public class Storeitem extends Group {
		public Image iconImage;
		Image lightImage;
		Group bg;
		public int goodid;

		public Storeitem(int goodidd) {
			goodid = goodidd;
			lightImage = new Image(res.res
					.findRegion("62"));
			lightImage.setVisible(false);
			bg = new Group(res.res
					.findRegion("61"));
			// A goodid of 0 is an empty slot. It gets no icon and no click listener, so it can
			// never become the selection.
			if (goodidd != 0) {
				iconImage = new Image(icon.res
						.findRegion("dz" + goodid));
				// The icon region comes from the same "dz" + id naming that refreshG uses for the
				// large icon, here scaled down to fit the cell.
				iconImage.setScale(0.45f);
				iconImage.setY(8);
				bg.addActor(iconImage);

				iconImage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);

						// Removes the highlight from the old selection before this cell becomes
						// currentStoreitem, so only one cell is highlighted at a time.
						currentStoreitem.setNonClick();
						getInstance().refreshG(goodid);
						setClick();
						currentStoreitem = Storeitem.this;

					}
				});
			}
			this.addActor(bg);
			// The cell takes the background's size so the HorizontalGroup spaces cells by the
			// background, not by the scaled icon.
			this.setSize(bg.getWidth(), bg.getHeight());
			this.addActor(lightImage);
		}

		public void setClick() {
			lightImage.setVisible(true);
		}

		public void setNonClick() {
			lightImage.setVisible(false);
		}
	}

	/**
	 * Shifts goodid down by one to index strs, then cuts the entry at its separators. For id 1
	 * this gives the name 水手弯刀, gold price 1000, diamond price 10 and the text after ':' as the
	 * description. The large icon is swapped to the matching "dz" region.
	 */
	public void refreshG(int goodid) {
		int j = goodid - 1;
		nameLabel.setText(strs[j].substring(0, strs[j].indexOf(',')));
		jinbiLabel.setText(strs[j].substring(strs[j].indexOf(',') + 1,
				strs[j].indexOf(';')));
		zuanshiLabel.setText(strs[j].substring(strs[j].indexOf(';') + 1,
				strs[j].indexOf(':')));
		introLabel.setText(strs[j].substring(strs[j].indexOf(':') + 1,
				strs[j].length()));
		iconimg.setDrawable(new TextureRegionDrawable(icon.res.findRegion("dz"
				+ goodid)));
	}

	/**
	 * Copies the cached balances from HomeScreen into the owned-gold and owned-diamond labels.
	 */
	public void refreshM() {
		System.err.println("&&&&&&" + HomeScreen.user_gold);
		yyjinbiLabel.setText(HomeScreen.user_gold);
		yyzuanshiLabel.setText(HomeScreen.user_silver);
	}

	@Request("buypropsbygoldresult")
	public void buypropsbygoldresult(@Param("buymessage") String buymessage,
			@Param("user_gold") String user_gold) {
		// On success, stores the balance the server returned, writes the bought id into the slot
		// at toolcard_num and then advances it. For example, with three cards owned the item lands
		// in slot 3 and the count becomes 4. On any other message only a failure toast is shown.
		// isclick is re-armed either way.
		if (buymessage.equals("success")) {
			HomeScreen.setgold(user_gold);
			refreshM();
			game.getUserCookiceInfoListener().hideLoading();
			// 刷新背包当前id
			goodsList.set(toolcard_num, currentStoreitem.goodid);
			game.getUserCookiceInfoListener().showToast("购买成功!");
			this.setTouchable(true);
			toolcard_num++;

		} else {
			game.getUserCookiceInfoListener().hideLoading();
			game.getUserCookiceInfoListener().showToast("金币购买失败,请重新购买!");
		}
		isclick = true;
	}

	/**
	 * Asks for the bag contents of the current user and shows the loading indicator until a
	 * handler hides it.
	 */
	public void showtoolcard() {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("id", HomeScreen.id);
			game.send("showtoolcard", obj);
			game.getUserCookiceInfoListener().showLoading();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks for the number of cards in the bag.
	 */
	public void showtoolcardcount() {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("id", HomeScreen.id);
			game.send("toolcardcount", obj);
			game.getUserCookiceInfoListener().showLoading();
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Request("toolcardcount")
	public void gettoolcardcount(@Param("count") int count,
			@Param("type") int type) {
		toolcard_num = count;
		if (type == 0) {
			toolcard_num = count;
			game.getUserCookiceInfoListener().hideLoading();
			this.setTouchable(true);
		} else {
			game.getUserCookiceInfoListener().showToast("请重新尝试");
		}

	}

	@Request("buypropsbyzhuanshiresult")
	public void buypropsbyzhuanshiresult(@Param("buymessage") String buymessage,
			@Param("user_gold") String user_gold) {
		if (buymessage.equals("success")) {
			HomeScreen.setdiamond(user_gold);
			refreshM();
			game.getUserCookiceInfoListener().hideLoading();
			// 刷新背包当前id
			goodsList.set(toolcard_num, currentStoreitem.goodid);
			game.getUserCookiceInfoListener().showToast("购买成功!");
			this.setTouchable(true);
			toolcard_num++;

		} else {
			game.getUserCookiceInfoListener().hideLoading();
			game.getUserCookiceInfoListener().showToast("钻石购买失败,请重新购买!");
		}
		isclick = true;
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// The tab actor's name is parsed as its index; a name that is not numeric throws
		// NumberFormatException. Tab 0 rebuilds the fixed store list and shows the buy buttons.
		// Tab 1 shows goodsList and hides them, so the bag view cannot start a purchase.
		switch (Integer.parseInt(actor.getName())) {
		case 0:
			stage.setTitleTexture(LoadingScreen.res.res.findRegion("181"));
			ArrayList<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < 8; i++) {
				list.add(i + 1);
			}
			for (int i = 0; i < 4; i++) {
				list.add(0);
			}
			setItem(list);
			jinbi.setVisible(true);
			zuanshi.setVisible(true);
			break;
		case 1:
			stage.setTitleTexture(LoadingScreen.res.res.findRegion("182"));
			setItem(goodsList);
			jinbi.setVisible(false);
			zuanshi.setVisible(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void reShow() {
		super.reShow();
	}

}
