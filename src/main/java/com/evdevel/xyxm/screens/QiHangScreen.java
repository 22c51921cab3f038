/*
 * Builds the sailing screen, where the player picks one of three sea maps, sees players named by
 * the server as bobbing boats, and starts a battle against a computer-run boat or another player.
 * onCreate lays out the prop bar, map and buttons and the computer-run boat, then sends
 * "showuser". The server's replies arrive through the @Request handlers: setusernum redraws the
 * player boats, clicking one of them sends "challenge", and recchallenge or recchallengeafter push
 * a BattleScreen. The ready button sends "ready" and sets the static isbeizhan flag, which
 * recchallenge checks before opening a battle. haverecchallenge only queues its dialog work in
 * runablelist, which render drains every frame, and the static stage, textures and bottom are
 * shared with the static gettoolcard.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Adapter;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.ListView;
import com.evlabex.gdxui.TextButton;
import com.evlabex.gdxui.VerticalGroup;
import com.evlabex.gdxui.dialogs.TeachDialog;
import com.evlabex.gdxui.dialogs.MessageDialog;

import game.evdevel.Stage.BackgroudStage;

import java.util.ArrayList;

public class QiHangScreen extends BaseScreen {
	private Res<TextureAtlas> res;
	/**
	 * Work queued by request handlers; render runs each entry once and then drops it.
	 */
	ArrayList<Runnable> runablelist = new ArrayList<Runnable>();

	private Res<TextureAtlas> res2, zdEffectAtlas, icon;
	private Res<TextureAtlas> teachAtlas,ditu;
	
	
	MessageDialog loadingame;
	/**
	 * Static so the static gettoolcard can add to it; each onCreate replaces it with a new stage.
	 */
	static BackgroudStage stage;

	static ArrayList<Image> images;
	static HorizontalGroup bottom;
	static ArrayList<TextureRegion> textures;

	public static boolean isbeizhan = false;
	/**
	 * Builds a row of ten frames at (40, 20), one decimal digit of daoju per frame in order;
	 * characters past the tenth are ignored and frames past the string's length stay empty. For
	 * example "305" puts textures.get(2) in frame 0, nothing in frame 1, textures.get(4) in frame
	 * 2, and leaves frames 3 to 9 empty. Every character must parse as a digit. The row always
	 * replaces the static bottom, but it is added to stage only when isinin is false.
	 */
	public static void gettoolcard(String daoju, boolean isinin) {
		int[] digits = new int[daoju.length()];
		
		for (int i = 0; i < daoju.length(); i++) {
			digits[i] = Integer.valueOf(daoju.substring(i, i + 1));
		}
		bottom = new HorizontalGroup();
		for (int i = 0; i < 10; i++) {
			HorizontalGroup slot = new HorizontalGroup(
					LoadingScreen.res.res.findRegion("61"));
			if (i < digits.length) {
				try {
					int digit = digits[i];
					// A digit d from 1 to 8 picks textures.get(d - 1). A digit of 0 or 9 leaves its
					// frame empty.
					if (digit >= 1 && digit <= 8) {
						Image image = new Image(textures.get(digit - 1));
						slot.addActor(image);
						image.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(Actor actor) {
							}
						});
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			bottom.addActor(slot);
		}
		bottom.setPosition(40, 20);
		if (!isinin && bottom != null) {
			stage.addActor(bottom);// 添加底部所有道具
		}
	}
	/**
	 * Name of the last player this screen challenged; recchallengeafter passes it to BattleScreen
	 * as the opponent name.
	 */
	String enmeyname = null;
	Group mapGroup = new Group();
	/**
	 * Holds the player boats. setusernum clears and refills it, while the computer-run boat is
	 * added to mapGroup directly and survives those clears.
	 */
	Group boatGroup = new Group();
	/**
	 * Current map, kept within 1 to 3 by the arrow buttons; sent as ditu in challenges and used by
	 * recchallengeafter's battle.
	 */
	int mapid = 1;
	public QiHangScreen(Game game) {
		super(game);
		// getInstance returns whichever screen was constructed last.
		instance = this;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		stage = new BackgroudStage(960, 540, false);
		stage.setClose();
		NinePatch ninePatch = new NinePatch(res.res.findRegion("206"), 5, 5, 5,
				5);
		ninePatch.setColor(new Color(0.0f, 0.0f, 0f, 0.5f));
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);

		boatGroup.setSize(500, 200);
		boatGroup.setPosition(160, 100);
		
		Group gongjulanGroup = new Group(res.res.findRegion("200"));
		Image gjl_left_tipImg, gjl_right_tipImg;
		// Tip art 199 is used while fewer than six props are held, and 198 from six props on.
		if (HomeScreen.propList.size() < 6) {
			gjl_left_tipImg = new Image(res.res.findRegion("199"));
			gjl_right_tipImg = new Image(res.res.findRegion("199"));
		} else {
			gjl_left_tipImg = new Image(res.res.findRegion("198"));
			gjl_right_tipImg = new Image(res.res.findRegion("198"));
		}

		// With the origin at the image's centre, scaleX -1 mirrors the right tip in place rather
		// than about its left edge.
		gjl_right_tipImg.setOriginX(gjl_right_tipImg.getWidth() / 2);
		gjl_right_tipImg.setOriginY(gjl_right_tipImg.getHeight() / 2);
		gjl_right_tipImg.setScaleX(-1f);

		gjl_left_tipImg.setPosition(13, 20);
		gjl_right_tipImg.setPosition(960 - 354, 20);

		gongjulanGroup.addActor(gjl_left_tipImg);
		gongjulanGroup.addActor(gjl_right_tipImg);
		listGroup = new Group();
		final ListView listview = new ListView(520, 105, 3);

		// Always shows at least five cells. With a propList of size 2, getCount returns 5 and
		// positions 2 to 4 get setProp(0), an empty frame. From five props on, each cell maps to
		// one prop id.
		listview.setAdapter(new Adapter<com.evlabex.gdxui.Label>() {
			@Override
			public Actor getView(int position) {
				if(HomeScreen.propList.size()<5){
					if(position>=HomeScreen.propList.size()){
						return setProp(0);
					}else{
						return setProp(HomeScreen.propList.get(position));
					}
				}else{
					return setProp(HomeScreen.propList.get(position));
				}
			}

			@Override
			public int getCount() {
				if (HomeScreen.propList.size() >= 5) {
					return HomeScreen.propList.size();
				} else
					return 5;
			}
		});

		listGroup.addActor(listview);
		listGroup.setPosition(75, 2);

		gongjulanGroup.addActor(listGroup);

		Group layout = stage.getLayout();
		layout.addActor(gongjulanGroup);

		gongjulanGroup.setPosition((stage.getWidth() / 2)
				- (gongjulanGroup.getWidth() / 2), 10);
		
		//创建地图
		
		mapGroup.setSize(819, 377);
		mapImage = new Image(ditu.res.findRegion("fuhuojiehaian"));
		
		Image kuangImage = new Image(res.res.findRegion("113"));
		mapImage.setPosition(5, 2);
		
		mapGroup.addActor(mapImage);
		mapGroup.addActor(kuangImage);
		mapGroup.addActor(boatGroup);
		layout.addActor(mapGroup);
		mapGroup.setPosition((stage.getWidth() / 2)- (mapGroup.getWidth() / 2), 130);
		
		TextButton btn_beizhan=new TextButton(res.res.findRegion("108"),"buy");
		TextButton btn_zidong=new TextButton(res.res.findRegion("109"),"buy");
		
		btn_beizhan.setPosition(20, 40);
		btn_zidong.setPosition(828, 40);
		layout.addActor(btn_beizhan);
		layout.addActor(btn_zidong);
		
	// Shared by the auto button and the computer-run boat. A fleet of exactly five ships starts an
	// AI battle on the current map with a random integer from 9 to 14 inclusive. Otherwise a
	// dialog offers to open SelectScreen.
	OnClickListener zidongClickListener=	new OnClickListener() {
			
			@Override
			public void onClick(Actor actor) {
				//去战斗
				if(HomeScreen.chuanList.size()==5){
					game.push(new BattleScreenAI(game, mapid, HomeScreen.zhenxing, MathUtils.random(9,14), HomeScreen.user_loginname,"之灵"));
				}else{
					MessageDialog mess=	MessageDialog.make(res.res.findRegion("72"), "确定", "取消", "未选择好战舰,请去战略选择战舰");
					mess.show(stage);
					mess.setLeftClickListener(new OnClickListener() {
						
						@Override
						public void onClick(Actor actor) {
							
							//去战舰界面
							game.push(new SelectScreen(game));
							SelectScreen.issettoolcat=true;
							
						}
					});
					
				}
			}
		};
		
		btn_zidong.setOnClickListener(zidongClickListener);
		
		//添加会动的船
		
		VerticalGroup vertical=new VerticalGroup();
		vertical.setMargin(0);
		vertical.setPosition(100, 100);
		
		Image zidongchuan=new Image(res.res.findRegion("littleboat"));
		com.evlabex.gdxui.Label name=new com.evlabex.gdxui.Label("之灵");
		vertical.addActor(name);
		vertical.addActor(zidongchuan);
		
		// moveTo captures the group's position when the action is built, so setPosition must come
		// first. The boat then bobs 5 units up and back forever, each half taking a random 0.8 to
		// 1.6 seconds.
		Action moveUp=Actions.moveTo(vertical.getX(), vertical.getY()+5, MathUtils.random(0.8f, 1.6f));
		Action moveDown=Actions.moveTo(vertical.getX(), vertical.getY(), MathUtils.random(0.8f, 1.6f));
		
		Action loop=Actions.forever(Actions.sequence(moveUp, moveDown));
		
		vertical.addAction(loop);
		
		mapGroup.addActor(vertical);
		zidongchuan.setOnClickListener(zidongClickListener);
		
		
		TextButton btn_mapleft=new TextButton("", "bianjiantou");
		TextButton btn_mapright=new TextButton("", "bianjiantoufan");
		TextButton btn_refresh=new TextButton("", "refresh");
		
		btn_mapright.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(Actor actor) {
				// The arrows clamp mapid to 1..3, so a click at either end does nothing.
				if(mapid<3){
					mapid++;
					setMap(mapid);	
				}
			}
		});
		
		btn_mapleft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(Actor actor) {
				if(mapid>1){
					mapid--;
					setMap(mapid);	
				}
			}
		});
		layout.addActor(btn_mapleft);
		layout.addActor(btn_mapright);
		
		
		
		btn_mapleft.setPosition(13, 250);
		btn_mapright.setPosition(890, 250);
		
		stage.setTitleTexture(res.res.findRegion("145"));
		
		
		layout.addActor(btn_refresh);
		// Pins the refresh button to the top edge of the layout, 50 units from the left.
		btn_refresh.setPosition(50, layout.getHeight()-btn_refresh.getHeight());
		
		
		
		
		addStage(stage);
		addProcessor(stage);
		btn_beizhan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(Actor actor) {
				//备战
				if(HomeScreen.chuanList.size()==5){
					// Sends the player name, the ship entries joined in list order and the
					// formation as a string, then keeps the waiting dialog in waitchallenge so
					// later replies can hide it.
					JSONObject readyMessage = new JSONObject();
					try {
					
						
						readyMessage.put("name",  HomeScreen.user_loginname);
						// Entries are joined with no separator, so a receiver must split by width;
						// recchallenge reads five two-character fields.
						String chuan="";
						for (int i = 0; i < HomeScreen.chuanList.size(); i++) {
							 chuan=chuan+ HomeScreen.chuanList.get(i);
						}
						readyMessage.put("chuan",chuan);
						
						readyMessage.put("zhenxing", ""+ HomeScreen.zhenxing);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					game.send("ready", readyMessage);
					
					
					 waitchallenge = MessageDialog.make(game,true,
							res.res.findRegion("72"), "取消", "", "正在等待玩家挑战");
					 waitchallenge.show(stage);
					isbeizhan=true;
					
				}else{
					MessageDialog mess=	MessageDialog.make(res.res.findRegion("72"), "确定", "取消", "战舰必须为五艘，请回战略重新选择");
					mess.show(stage);
					mess.setLeftClickListener(new OnClickListener() {
						
						@Override
						public void onClick(Actor actor) {
							
							//去战舰界面
							game.push(new SelectScreen(game));
							SelectScreen.issettoolcat=true;
							
						}
					});
				}
			}
		});
		
		
		btn_refresh.setOnClickListener(new OnClickListener() {
			
			// Asks for the player list again; the loading indicator stays until setusernum hides
			// it.
			@Override
			public void onClick(Actor actor) {
				//请求
				game.send("showuser", 1);
				game.getUserCookiceInfoListener().showLoading();
				
			}
		});
		
		// 引导
		if (HomeScreen.isteach.equals("0")) {
			// The tutorial opens only while isteach is "0" and this screen's flag is still set,
			// and clearing the flag right after makes later onCreate calls skip it.
			if(HomeScreen.qihangIsteach){
			TeachDialog.make(game, teachAtlas, res,6).show(stage);
			HomeScreen.qihangIsteach=false;
			}
		}
		
		
		System.out.println("挑战"+HomeScreen.chuanList);
		
		// First request for the player list; setusernum answers it.
		game.send("showuser", 1);
		game.getUserCookiceInfoListener().showLoading();
		
		
		
	}
	MessageDialog waitchallenge;
	/**
	 * Maps 1, 2 and 3 each set a title region and a map region; any other value falls back to map
	 * 1's pair.
	 */
	private void setMap(int mapid){
		switch (mapid) {
		case 1:
			stage.setTitleTexture(res.res.findRegion("145"));
			mapImage.setDrawable(new TextureRegionDrawable(ditu.res.findRegion("fuhuojiehaian")));
			break;
		case 2:
			stage.setTitleTexture(res.res.findRegion("144"));
			mapImage.setDrawable(new TextureRegionDrawable(ditu.res.findRegion("caihongdao")));
			break;

			
		case 3:
			stage.setTitleTexture(res.res.findRegion("143"));
			mapImage.setDrawable(new TextureRegionDrawable(ditu.res.findRegion("jidihaiyang")));
			break;
		default:
			stage.setTitleTexture(res.res.findRegion("145"));
			mapImage.setDrawable(new TextureRegionDrawable(ditu.res.findRegion("fuhuojiehaian")));
			break;
		}
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		
		// res, res2 and icon are shared atlases taken from LoadingScreen. Only ditu, zdEffectAtlas and teachAtlas
		// are loaded here.
		this.res=LoadingScreen.res;
		
		ditu= resManager.loadRes("data/ditu.atlas", TextureAtlas.class);
		
		
		res2 = LoadingScreen.res_icon;
		zdEffectAtlas = resManager.loadRes("data/zdEffect.atlas",
				TextureAtlas.class);

		teachAtlas = resManager.loadRes("data/teach.atlas",
				TextureAtlas.class);

		icon =  LoadingScreen.res_icon;
		
		return false;
	}

	/**
	 * 显示用户所多块名字
	 * @param src
	 */
	@Request("showmess")
	public void setusernum(@SrcParam JSONObject src) {
		
		// Replaces all player boats. Names are read under the keys "0", "1", and so on up to
		// src.length() - 1. A key that is missing or not a string throws JSONException, and that
		// boat is skipped while the loop goes on.
		this.boatGroup.clear();
		game.getUserCookiceInfoListener().hideLoading();
		System.out.println("用户数量"+src.length());
		for (int i = 0; i < src.length(); i++) {
			VerticalGroup vertical=new VerticalGroup();
			vertical.setMargin(0);
			final Image image=new Image(res.res.findRegion("littleboat"));
		
			try {
				final String pvpname=src.getString(""+i);
				com.evlabex.gdxui.Label name=new com.evlabex.gdxui.Label(src.getString(""+i));
				
				vertical.addActor(name);
				
				vertical.addActor(image);
				
				// Random spot inside the 500 by 200 boatGroup, x from 30 to 470 and y from 20 to
				// 100, set before the bob actions are built.
				vertical.setPosition(MathUtils.random(30, 470), MathUtils.random(20, 100));
				
				
				
	
					Action moveUp=Actions.moveTo(vertical.getX(), vertical.getY()+5, MathUtils.random(0.8f, 1.6f));
					Action moveDown=Actions.moveTo(vertical.getX(), vertical.getY(), MathUtils.random(0.8f, 1.6f));
					
					Action loop=Actions.forever(Actions.sequence(moveUp, moveDown));
					
					vertical.addAction(loop);
				
				boatGroup.addActor(vertical);
				image.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(Actor actor) {
					
						// Accepts five or more ships here, while the buttons ask for exactly five.
						// Stores the target in enmeyname, then sends the own name, ships,
						// formation, current map and target name as "challenge".
						if(HomeScreen.chuanList.size()>=5){
							enmeyname=pvpname;
							JSONObject obj = new JSONObject();
							try {
								obj.put("selfname", HomeScreen.user_loginname);
								System.out.println("挑战"+HomeScreen.chuanList);
								String chuan="";
								for (int i = 0; i <  HomeScreen.chuanList.size(); i++) {
									chuan=chuan+HomeScreen.chuanList.get(i);
								}
								obj.put("chuan", chuan);
								
								
								obj.put("zhenxing",""+ HomeScreen.zhenxing);
								obj.put("ditu", mapid+"");
								obj.put("pvpname", pvpname);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							game.send("challenge", obj);
							game.getUserCookiceInfoListener().showLoading();
						}else{
							MessageDialog mess=	MessageDialog.make(res.res.findRegion("72"), "确定", "取消", "未选择好战舰,请去战略选择战舰");
							mess.show(stage);
							mess.setLeftClickListener(new OnClickListener() {
								
								@Override
								public void onClick(Actor actor) {
									
									//去战舰界面
									game.push(new SelectScreen(game));
									SelectScreen.issettoolcat=true;
									
								}
							});
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		
	}

	/**
	 * 开始游戏
	 */
	@Request("haverecchallenge")
	public void haverecchallenge() {
		// Only queues the work. On its next frame render hides the waiting dialog and shows the
		// entering-game dialog, kept in loadingame so reShow or recchallenge can hide it.
		runablelist.add(new Runnable() {

			@Override
			public void run() {
				if(waitchallenge!=null){
					waitchallenge.hide();
				}
				loadingame=MessageDialog.make(res.res.findRegion("72"), "", "", "正在进入游戏...");
				loadingame.show(stage);
			}

		});
	}
	Image mapImage;
	@Override
	public void render(float delta) {
		super.render(delta);
		// Finished runnables are collected and removed after the loop, because removing from an
		// ArrayList during a for-each over it throws ConcurrentModificationException.
		ArrayList<Runnable> ran = new ArrayList<Runnable>();
		for (Runnable run : runablelist) {
			run.run();
			ran.add(run);
		}
		for (Runnable run : ran) {
			runablelist.remove(run);
		}
	}
	
	@Override
	public void reShow() {
		System.out.println("reshow");
		
		// When the screen is shown again, it asks for the player list, rebuilds the prop bar from
		// the current propList and hides a leftover entering-game dialog.
		game.send("showuser", 1);
		game.getUserCookiceInfoListener().showLoading();
		setList();
		if(loadingame!=null){
			loadingame.hide();	
		}
		super.reShow();
	}
	@Request("recchallenge")
	public void recchallenge(@SrcParam JSONObject obj){
		System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&7");
		if(waitchallenge!=null){
			waitchallenge.hide();
		}
		if(loadingame!=null){
			loadingame.hide();
		}
		
		try {
			// The opponent's ships arrive as one string of five two-character numbers, which must
			// hold at least ten characters; "0102030405" gives [1, 2, 3, 4, 5].
			String pvpname=obj.getString("selfname");
			String chuan_b = obj.getString("chuan");
			final String zhenxing_b= obj.getString("zhenxing");
			String ditu=obj.getString("ditu");
			
			ArrayList<Integer> leixing_b= new ArrayList<Integer>();
			System.out.println("对方船："+chuan_b);
			for (int i = 0; i < 5; i++) {
				leixing_b.add(Integer.valueOf(chuan_b.substring(i*2, i*2+2)));
			}
			
			game.getUserCookiceInfoListener().hideLoading();
			//去战斗吧
			if(isbeizhan){
			game.push(new BattleScreen(game,Integer.valueOf(ditu), HomeScreen.zhenxing,Integer.valueOf(zhenxing_b),leixing_b,HomeScreen.user_loginname,pvpname,false));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
	}
	@Request("recchallengeafter")
	public void recchallengeafter(@SrcParam JSONObject obj){
		
		// Handles the reply to this player's own challenge with the same ship parsing as
		// recchallenge. The battle uses the local mapid, the name kept in enmeyname and true as
		// the last argument, and isbeizhan is not checked.
		try {
		
			final String zhenxing_b= obj.getString("zhenxing");
			String chuan_b = obj.getString("chuan");
			ArrayList<Integer> leixing_b= new ArrayList<Integer>();
			System.out.println("对方船："+chuan_b);
			for (int i = 0; i < 5; i++) {
				leixing_b.add(Integer.valueOf(chuan_b.substring(i*2, i*2+2)));
			}
			
			game.getUserCookiceInfoListener().hideLoading();
			//去战斗吧
			game.push(new BattleScreen(game,mapid, HomeScreen.zhenxing, Integer.valueOf(zhenxing_b), leixing_b,HomeScreen.user_loginname,enmeyname,true));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
	}
	/**
	 * 返回入侵教学信息Request(resultleaveteach)
	 */
	@Request("resultleaveteach")
	public void resultleaveteach() {
		// Marks the tutorial as finished, so onCreate no longer opens the tutorial dialog.
		HomeScreen.isteach="1";
	}
	public void setList(){
		// Swaps in a fresh list view with the same five-cell minimum as onCreate's. listGroup
		// keeps its position, so only its content changes, and it must already exist from
		// onCreate.
		listGroup.clear();
		ListView listview = new ListView(520, 105, 3);

		listview.setAdapter(new Adapter<com.evlabex.gdxui.Label>() {
			@Override
			public Actor getView(int position) {
				if(HomeScreen.propList.size()<5){
					if(position>=HomeScreen.propList.size()){
						return setProp(0);
					}else{
						return setProp(HomeScreen.propList.get(position));
					}
				}else{
					return setProp(HomeScreen.propList.get(position));
				}
			}

			@Override
			public int getCount() {
				if (HomeScreen.propList.size() >= 5) {
					return HomeScreen.propList.size();
				} else
					return 5;
			}
		});

		listGroup.addActor(listview);
	}
	Group listGroup;

	/**
	 * Same rule as the adapters: the size of propList, but never less than 5.
	 */
	public int getCount() {
		if (HomeScreen.propList.size() < 5) {
			return 5;
		} else
			return HomeScreen.propList.size();
	}


	public static QiHangScreen instance;

	public static QiHangScreen getInstance() {
		return instance;
	}

	public Group setProp(int goodid) {
		// goodid 0 leaves the frame empty. Any other id adds the region "dz" + id from icon,
		// scaled to 45% and raised 8 units; for example, 12 gives "dz12".
		Group itemGroup = new Group(res.res.findRegion("61"));
		
		if (goodid != 0) {
			Image iconImage = new Image(icon.res.findRegion("dz" + goodid));
			iconImage.setScale(0.45f);
			iconImage.setY(8);
			itemGroup.addActor(iconImage);
			
			
		}
		
		return itemGroup;

	}

}
