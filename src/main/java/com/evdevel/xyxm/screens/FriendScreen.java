/*
 * Runs a friends screen where the player can list friends, list recommended players, search by
 * name, and from each row send mail, issue a challenge, or add or remove a friend. Outgoing
 * requests go through game.send, and replies come back to the @Request-annotated handlers. Those
 * handlers fill three maps keyed by user_id (friends, recommendations and search results), and
 * each tab or search rebuilds the list from one of them. Handlers that must open dialogs or switch
 * screens queue Runnables, and render runs the queue before drawing. The friend_id field carries
 * the pending add or remove target from the row's confirm dialog to the reply handler.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.EditView;
import com.evdevel.gdx.gui.SingleClickListener;
import com.evdevel.gdx.gui.TitleBar;
import com.evdevel.gdx.gui.TitleBarItem;
import com.evdevel.gdx.gui.interfaces.FangdaSingleClickListener;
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
import com.evlabex.gdxui.dialogs.EmailDialog;
import com.evlabex.gdxui.dialogs.MessageDialog;

import game.evdevel.Stage.BackgroudStage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FriendScreen extends BaseScreen implements ResManager.ResLoadListener, OnClickListener, TitleBar.TitleBarListener {

	/**
	 * Framed stage for the whole screen; rows and dialogs are shown on it.
	 */
	BackgroudStage stage;
	/**
	 * Content panel that each tab switch, friend list or search result clears and refills with a
	 * fresh ListView.
	 */
	Group neirongGroup;
	/**
	 * Friends keyed by user_id; getfriend uses it to skip duplicates, and add/remove replies move
	 * entries into and out of it.
	 */
	Map<Integer, JSONObject> friendMap;
	/**
	 * Recommended players keyed by user_id. A removed friend is moved here, so it reappears under
	 * the second tab.
	 */
	Map<Integer, JSONObject> tuijianMap;
	/**
	 * Results of the last search, cleared on every findfriend reply; addfriendmess takes an entry
	 * from here when the id is not among the recommendations.
	 */
	Map<Integer, JSONObject> findeMap;
	/**
	 * Shared atlas set by onLoadResource; every region lookup in this screen and its rows goes
	 * through it.
	 */
	private Res<TextureAtlas> res;
	private TextButton haoyou;
	private TextButton tuijian;
	private ListView listView2;

	public FriendScreen(Game game) {
		super(game);
	}
	

	@Override
	public void onCreate() {
		super.onCreate();

		// The maps are created before loadData sends its requests, so the reply handlers always
		// find them non-null.
		friendMap = new HashMap<Integer, JSONObject>();
		tuijianMap = new HashMap<Integer, JSONObject>();
		findeMap = new HashMap<Integer, JSONObject>();

		stage = new BackgroudStage(960, 540, false);
		stage.setTitleTexture(res.res.findRegion("214"));
		stage.setClose();
		Group layout = stage.getLayout();

		TitleBar titleBar = new TitleBar(true);
		TitleBarItem friendlistitem = new TitleBarItem(LoadingScreen.res.res.findRegion("78"), Res.skin.res);
		titleBar.addTitleBarItem(friendlistitem, true, 25);

		TitleBarItem tuijianitem = new TitleBarItem(LoadingScreen.res.res.findRegion("79"), Res.skin.res);
		titleBar.addTitleBarItem(tuijianitem, true, 25);
		titleBar.setTitleBarListener(this);

		layout.addActor(titleBar);
		titleBar.setPosition(60, 250);

		neirongGroup = new Group(res.res.findRegion("178"));
		neirongGroup.setWidth(830);
		neirongGroup.setHeight(370);
		neirongGroup.setPosition(100, 20);
		layout.addActor(neirongGroup);

		final TextButton btn_search = new TextButton(res.res.findRegion("85"), "buy");
		btn_search.setPosition(layout.getWidth() - btn_search.getWidth() - 60, 400);
		layout.addActor(btn_search);

		final EditView textfeild = new EditView("", game.keyBoardInterface);
		textfeild.setMessageText("请输入所要搜索的好友的名称");
		textfeild.setPosition(113, 400);
		textfeild.setSize(630, 44);
		layout.addActor(textfeild);

		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				try {
					// A blank or whitespace-only name shows a toast instead of a request. A valid
					// name is sent untrimmed and the field is then cleared.
					if (!textfeild.getText().trim().equals("")) {
						game.getUserCookiceInfoListener().showLoading();
						game.send("searchfriend", new JSONObject().put("name", textfeild.getText()));
						textfeild.setText("");
					} else {
						game.getUserCookiceInfoListener().showToast("请输入好友名字！");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// The stage is registered both for drawing and as an input processor, so its buttons and
		// rows receive touches.
		this.addStage(stage);
		addProcessor(stage);

		loadData();
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		res = LoadingScreen.res;
		// Returns false after pointing res at the atlas already held by LoadingScreen, so this
		// screen loads nothing of its own.
		return false;
	}

	/**
	 * Static and shared by every row, so at most one row is highlighted at a time, even across
	 * screen instances.
	 */
	public static Frienditem currentitem;

	@Request("getfriends")
	public void getfriend(@SrcParam JSONArray friends) {
		neirongGroup.clear();
		ListView listView = new ListView(810, 330, 15, true);
		listView.setPosition(10, 20);
		for (int i = 0; i < friends.size(); i++) {
			try {
				JSONObject obj = friends.getJSONObject(i);
				System.out.println("好友" + obj);
				if (friendMap.get(obj.getInt("user_id")) == null) {
					friendMap.put(obj.getInt("user_id"), obj);
					
					Frienditem item = new Frienditem(false, obj);
					listView.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			neirongGroup.addActor(listView);
		}

	}

	@Request("tuijian")
	public void tuijian(@SrcParam JSONArray array) {
		for (int i = 0; i < array.size(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				tuijianMap.put(obj.getInt("user_id"), obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		game.getUserCookiceInfoListener().hideLoading();
	}

	@Request("findfriend")
	public void findfriend(@SrcParam JSONArray array) {
		neirongGroup.clear();
		findeMap.clear();

		ListView listView = new ListView(810, 330, 15, true);
		listView.setPosition(10, 20);

		if (array.size() == 0) {
			game.getUserCookiceInfoListener().showToast("没有该用户");
		} else {
			for (int i = 0; i < array.size(); i++) {
				try {
					JSONObject obj = array.getJSONObject(i);
					Frienditem item = new Frienditem(true, obj);
					findeMap.put(obj.getInt("user_id"), obj);
					listView.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				neirongGroup.addActor(listView);
			}
		}
		game.getUserCookiceInfoListener().hideLoading();
	}

	/**
	 * Waiting dialog created by a row's challenge button; the challenge reply handlers hide it, so
	 * it must exist before either reply arrives.
	 */
	private MessageDialog challengemess;

	@Request("challengefail")
	public void challengefail(@Param("challengename") final String challengename, @Param("message") String message) {
		challengemess.hide();

		if (message.equals("1")) {
			runnablelist.add(new Runnable() {

				@Override
				public void run() {
					MessageDialog mess = MessageDialog.make(res.res.findRegion("72"), "确定", "", challengename + "不在线");
					mess.show(stage);
				}
			});

		}
		if (message.equals("2")) {
			runnablelist.add(new Runnable() {

				@Override
				public void run() {
					game.getUserCookiceInfoListener().showToast("玩家不接受你的挑战");
				}
			});

		}
		if (message.equals("3")) {
			runnablelist.add(new Runnable() {

				@Override
				public void run() {
					MessageDialog mess = MessageDialog.make(res.res.findRegion("72"), "确定", "", "玩家还未准备好接受你的\n挑战,请稍后挑战");
					mess.show(stage);
				}
			});
		}
	}

	/**
	 * Work queued by the reply handlers and drained once per frame in render.
	 */
	ArrayList<Runnable> runnablelist = new ArrayList<Runnable>();

	@Request("challengesuccess")
	public void challengesuccess(@Param("challengename") final String challengename, @SrcParam JSONObject obj) {
		challengemess.hide();
		try {
			String chuan = obj.getString("chuan");
			final int zhenxing_b = Integer.valueOf(obj.getString("zhenxing"));

			final ArrayList<Integer> leixing_b = new ArrayList<Integer>();
			System.out.println("对方船：" + chuan);
			for (int i = 0; i < 5; i++) {
				leixing_b.add(Integer.valueOf(chuan.substring(i * 2, i * 2 + 2)));
			}
			runnablelist.add(new Runnable() {

				@Override
				public void run() {
					game.push(new BattleScreen(game, 1, HomeScreen.zhenxing, zhenxing_b, leixing_b, HomeScreen.user_loginname, challengename, true));
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void render(float delta) {
		ArrayList<Runnable> r = new ArrayList<Runnable>();
		for (Runnable run : runnablelist) {
			run.run();
			r.add(run);
		}
		for (Runnable run : r) {
			runnablelist.remove(run);
		}
		super.render(delta);
	}

	@Request("sendemailsuccess")
	public void sendemailsuccess() {
		game.getUserCookiceInfoListener().hideLoading();
		game.getUserCookiceInfoListener().showToast("邮件发送成功");
	}

	/**
	 * Id of the row whose add or remove is awaiting a reply; -1 means none pending. It is reset to
	 * -1 once a success reply has been applied.
	 */
	int friend_id = -1;

	@Request("addfriendmess")
	public void addfriendmess(@Param("addfriendmess") String mess) {
		if (mess.equals("success")) {
			game.getUserCookiceInfoListener().showToast("添加好友成功！");
			if (friend_id != -1) {
				if (tuijianMap.get(friend_id) != null) {
					friendMap.put(friend_id, tuijianMap.get(friend_id));
					tuijianMap.remove(friend_id);
				} else {
					friendMap.put(friend_id, findeMap.get(friend_id));
					findeMap.remove(friend_id);
				}
				friend_id = -1;
			}

		} else {
			game.getUserCookiceInfoListener().showToast("添加好友失败,该用户已是你的好友!");
		}
	}

	@Request("removefriend")
	public void removefriend(@Param("removefriend") String mess) {
		if (mess.equals("success")) {
			game.getUserCookiceInfoListener().showToast("删除好友成功！");
			if (friend_id != -1) {
				if (friendMap.get(friend_id) != null) {
					tuijianMap.put(friend_id, friendMap.get(friend_id));
					friendMap.remove(friend_id);
				}
				friend_id = -1;
			}
		} else {
			game.getUserCookiceInfoListener().showToast("删除好友失败");
		}
	}

	private ArrayList<HorizontalGroup> horizontals = new ArrayList<HorizontalGroup>();
	private ArrayList<HorizontalGroup> horizontals1 = new ArrayList<HorizontalGroup>();
	private ArrayList<HorizontalGroup> horizontals2;

	/**
	 * Requests the friend list and the recommendation list for HomeScreen.id, then shows a loading
	 * indicator that the tuijian reply hides.
	 */
	public void loadData() {
		try {
			game.send("requsetfriend", new JSONObject().put("id", HomeScreen.id));
			game.send("requsettuijian", new JSONObject().put("id", HomeScreen.id));
			game.getUserCookiceInfoListener().showLoading();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One player row built from a JSON object with user_loginname, user_id, user_win and
	 * user_lose. Its three buttons act only while the row is selected through setClick.
	 */
	public class Frienditem extends Group {
		private String loginname;
		private int id;
		private int win;
		private int lose;
		Image bg;
		Label nameLabel;
		Label shenglvLabel;
		Label winLabel;
		private float shenglv = 0;
		private int shenglichangci;

		Image lightImage;
		boolean isSelect = false;

		/**
		 * isadd chooses the add button and the add action (true) or the remove button and the
		 * remove action (false). A JSONException leaves the unread fields at their defaults.
		 */
		public Frienditem(final boolean isadd, JSONObject item) {
			bg = new Image(new NinePatch(res.res.findRegion("81"), 12, 12, 12, 12));
			bg.setSize(805, 100);
			setSize(805, 100);
			this.addActor(bg);
			try {
				loginname = item.getString("user_loginname");
				id = item.getInt("user_id");
				win = item.getInt("user_win");
				lose = item.getInt("user_lose");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Integer division before the float conversion gives whole percentages: win 2 and lose
			// 1 gives 200 / 3 = 66, shown as "66.0%". Any record with no wins gives 0, and any
			// record with no losses gives 100.
			float shenglv = 0;
			if (win == 0 && lose != 0) {
				shenglv = 0;
			}
			if (win == 0 && lose == 0) {
				shenglv = 0;
			}
			if (win != 0 && lose == 0) {
				shenglv = 100;
			}
			if (win != 0 && lose != 0) {
				shenglv = (win * 100 / (lose + win));
			}
			final Image btn_email = new Image(res.res.findRegion("83"));
			this.addActor(btn_email);
			final Image btn_tiaozhan = new Image(res.res.findRegion("84"));
			this.addActor(btn_tiaozhan);
			Image btn_friend;
			if (isadd) {
				btn_friend = new Image(res.res.findRegion("88"));
			} else {
				btn_friend = new Image(res.res.findRegion("87"));
			}
			this.addActor(btn_friend);
			btn_email.setPosition(530, 20);
			btn_tiaozhan.setPosition(610, 15);
			btn_friend.setPosition(700, 20);

			nameLabel = new Label(loginname, Res.skin.res, "yellow");
			shenglvLabel = new Label("胜率:" + shenglv + "%", Res.skin.res, "yellow");
			winLabel = new Label("胜利场次:" + win, Res.skin.res, "yellow");
			this.addActor(nameLabel);
			this.addActor(shenglvLabel);
			this.addActor(winLabel);

			nameLabel.setPosition(30, 35);
			shenglvLabel.setPosition(260, 35);
			winLabel.setPosition(390, 35);

			btn_email.setOnClickListener(new FangdaSingleClickListener() {

				@Override
				public void onClick(Actor actor) {
					if (isSelect) {
						setClick();
						EmailDialog.make(game, res, loginname).show(stage);
					}
				}
			});
			btn_tiaozhan.setOnClickListener(new FangdaSingleClickListener() {

				@Override
				public void onClick(Actor actor) {

					if (isSelect) {
						setClick();
						// A challenge needs at least five entries in HomeScreen.chuanList. Fewer
						// shows a toast and sends nothing.
						if (HomeScreen.chuanList.size() < 5) {
							game.getUserCookiceInfoListener().showToast("未选择好舰船与阵型,请回战略界面选择好!");
						} else {

							try {
								challengemess = MessageDialog.make(game, true, res.res.findRegion("72"), "取消", "", "等待玩家是否接受挑战.....");
								challengemess.show(stage);
								// Cancelling the wait sends cancelchallenge with both player
								// names.
								challengemess.setLeftClickListener(new OnClickListener() {

									@Override
									public void onClick(Actor actor) {
										JSONObject obj = new JSONObject();
										try {
											obj.put("myname", HomeScreen.user_loginname);
											obj.put("challengename", loginname);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										challengemess.getGame().send("cancelchallenge", obj);
									}
								});

								// The entries of chuanList are concatenated into one string, and
								// the formation is read from HomeScreen.zhenxing.
								JSONObject obj = new JSONObject();
								obj.put("challengename", loginname);
								String chuan = "";
								for (int i = 0; i < HomeScreen.chuanList.size(); i++) {
									chuan += HomeScreen.chuanList.get(i);
								}
								obj.put("chuan", chuan);
								obj.put("ditu", 1);
								obj.put("zhenxing", HomeScreen.zhenxing);
								obj.put("myname", HomeScreen.user_loginname);
								game.send("challengefriend", obj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				}
			});

			btn_friend.setOnClickListener(new FangdaSingleClickListener() {

				@Override
				public void onClick(Actor actor) {
					if (isSelect) {
						setClick();
						String zhongleiString;
						if (isadd) {
							zhongleiString = "加为";
						} else {
							zhongleiString = "解除";
						}
						// The dialog text says either "add as" or "remove from" friends, depending
						// on isadd.
						final MessageDialog mess = MessageDialog.make(res.res.findRegion("72"), "确定", "取消", "是否把" + loginname + zhongleiString + "好友");
						mess.show(stage);
						mess.setLeftClickListener(new OnClickListener() {
							@Override
							public void onClick(Actor actor) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("friend_id", id);
									// Stored before sending so that the reply handler knows which
									// map entry to move.
									friend_id = id;
									obj.put("user_id", HomeScreen.id);
									if (isadd) {
										game.send("addfriend", obj);

									} else {
										game.send("removefriend", obj);

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The row disappears as soon as the request is sent, before the
								// server has answered.
								getParent().removeActor(Frienditem.this);
								mess.remove();
							}
						});

					}

				}
			});

			// Tapping anywhere on the row selects it, which enables the button handlers.
			this.addListener(new SingleClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					setClick();
				}
			});
		}

		/**
		 * Resets the previously selected row, marks this row selected with the highlighted
		 * background and orange labels, then records it in the static currentitem.
		 */
		public void setClick() {
			if (currentitem != null) {
				currentitem.setNonClick();
			}
			isSelect = true;
			NinePatch ninePatch = new NinePatch(res.res.findRegion("82"), 12, 12, 12, 12);
			NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);
			bg.setDrawable(drawable);

			nameLabel.setColor(new Color(1, 0.7f, 0, 1));
			shenglvLabel.setColor(new Color(1, 0.7f, 0, 1));
			winLabel.setColor(new Color(1, 0.7f, 0, 1));

			currentitem = this;
		}

		/**
		 * Reverses setClick's visuals and flag. It does not clear currentitem.
		 */
		public void setNonClick() {
			isSelect = false;
			NinePatch ninePatch = new NinePatch(res.res.findRegion("81"), 12, 12, 12, 12);
			NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);
			bg.setDrawable(drawable);
			nameLabel.setColor(Color.WHITE);
			shenglvLabel.setColor(new Color(1, 1, 1, 1));
			winLabel.setColor(new Color(1, 1, 1, 1));
		}
	}

	@Override
	public void onClick(Actor actor) {
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		System.out.println(Integer.parseInt(actor.getName()));
		switch (Integer.parseInt(actor.getName())) {
		case 0:
			setFriend(false, friendMap);
			break;
		case 1:
			setFriend(true, tuijianMap);
			break;
		}
	}

	/**
	 * Rebuilds the panel with one row per map entry. Rows follow HashMap iteration order, not any
	 * sort. An empty map leaves the panel empty.
	 */
	public void setFriend(boolean isadd, Map<Integer, JSONObject> maps) {
		neirongGroup.clear();
		ListView listView = new ListView(810, 330, 15, true);
		listView.setPosition(10, 20);
		for (Integer key : maps.keySet()) {
			int id = key;
			JSONObject obj = maps.get(id);
			Frienditem item = new Frienditem(isadd, obj);
			listView.add(item);
			neirongGroup.addActor(listView);
		}
	}
}
