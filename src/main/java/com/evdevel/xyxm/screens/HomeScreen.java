/*
 * Builds and runs the home lobby screen: a 960x540 stage showing the player's name, wins, diamonds
 * and gold, a notice board, two menus and a launch button that push other screens, and looping
 * sky, ship, seagull and glow animations. Online-time gifts and win-count gifts move through tiers
 * of GiftTools tables, using static indices that the "gift" handler overwrites. A background
 * thread waits out each online interval and then posts to the render thread, while fight gifts are
 * re-checked in reShow. Handlers that open dialogs queue Runnables, which render drains once per
 * frame. onCreate reads atlases that only onLoadResource assigns, so loading must happen first.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.mina.handler.HRequset;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.ArcticAction;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.Stage;
import com.evlabex.gdxui.TextButton;
import com.evlabex.gdxui.VerticalGroup;
import com.evlabex.gdxui.dialogs.TeachDialog;
import com.evlabex.gdxui.dialogs.MenuDialog;
import com.evlabex.gdxui.dialogs.MessageDialog;
import com.evlabex.utils.GiftTools;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeScreen extends BaseScreen implements ResManager.ResLoadListener {
	public static boolean selectIsteach = true;
	public static boolean qihangIsteach = true;

	public static Image Setsail1;
	public static Image jiantou1;
	public static Image jiantou2;
	public static Image jiantou3;
	public static Image zhanlvo1;
	public static Image zi1;

	private MessageDialog message;
	public static String isteach = "0";	//新手教程标识
	public static String id = null;				//用户id（数据库id）
	public static String user_loginname = null;	//用户昵称（用户登陆账号）
	public static String user_win = null;		//胜利场数
	public static String user_lose = null;		//失败场数
	public static String user_gold = null;		//金币（点券）
	public static String user_silver = null;	//钻石（元宝）
	/**
	 * These labels are static, so they are built when the class initialises and Res.skin must
	 * already be loaded by then; being static, they let setgold, setwin and setdiamond update the
	 * header without a screen instance.
	 */
	static Label yyjinbiLabel = new Label("200", Res.skin.res, "default");
	static Label yyzuanshiLabel = new Label("20", Res.skin.res, "default");
	static Label shenglvLabel = new Label("海盗刀枪",Res.skin.res, "default");
	/**
	 * Ship ids sent when accepting a challenge; acceptance needs at least five entries, and they
	 * are sent as one concatenated string.
	 */
	public static ArrayList<Integer> chuanList = new ArrayList<Integer>();
	public static ArrayList<Integer> propList = new ArrayList<Integer>();
	/**
	 * The player's own formation, sent when accepting a challenge and passed to BattleScreen when
	 * the fight starts.
	 */
	public static int zhenxing = 0;
	
	/**
	 * res is taken from LoadingScreen.res, while the other four are loaded in onLoadResource; all
	 * of them are null until then.
	 */
	private Res<TextureAtlas> res,sky,haiouAtlas,teachAtlas;
	public static TeachDialog teach;

	Animation yanimation,lanimation;

	Label mess = new Label("");
	Label nameLabel = new Label("海盗刀枪",Res.skin.res, "default");
	Label noticeLabel = new Label("海盗刀枪",Res.skin.res, "darkred");
	VerticalGroup vertical;
	HorizontalGroup horizontal;

	Stage stage;
	Stage stage1;
	Stage stage2;
	HorizontalGroup horizontal1;
	SpriteBatch batch;
	ArrayList<Image> images2;
	
	/**
	 * Indices of the next unclaimed tier in GiftTools.onlineTime and GiftTools.fightWin; once an
	 * index reaches its table's length, that kind of gift is exhausted.
	 */
	public static int curOnlineGift;
	public static int curFightGift;
	public static int curChongzhiGift;
	private Image zaixianGift,zhanjiGift,chongzhiGift;
	private Res<TextureAtlas> gift;		//礼包图片所在的地方
	/**
	 * Set by giftClickListener before getGiftGroup is called; getGiftGroup branches on it, so it
	 * must name the icon that was tapped.
	 */
	private String giftClickListenerName;
	/**
	 * Wall-clock milliseconds when the current online countdown thread started; the remaining-time
	 * toast subtracts it from now.
	 */
	long loginTime;
	/**
	 * Raised on the render thread when the wait ends, and cleared on claim; the claim button
	 * checks it before granting anything.
	 */
	boolean isCanGetOnlineGift;
	boolean isCanGetZhandouGift;
	long time;		//礼包领取的时间间隔
	/**
	 * Guards onlineTime so only one countdown thread runs; it is cleared only after a successful
	 * online claim.
	 */
	boolean isStartCount;
	private RepeatAction onlineGiftAction;
	private Res<TextureAtlas> guang;
	private RepeatAction zhanjiGiftAction;
	public HomeScreen(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// Swaps the loading music for the looping main-screen track at the game's current volume.
		if(LoadingScreen.backgroudMusic.res.isPlaying())
			LoadingScreen.backgroudMusic.res.stop();
		LoadingScreen.mainscreenMusic.res.setLooping(true);
		LoadingScreen.mainscreenMusic.res.play();
		LoadingScreen.mainscreenMusic.res.setVolume(game.getVolume());
		// Asks for the notice text; setnotice is the handler that writes it into noticeLabel.
		game.send("getnotice", 1);
		// Fixed 960x540 virtual size; every absolute position below assumes these dimensions.
		stage = new Stage(960, 540, false);
		addStage(stage);
		addProcessor(stage);

		Group layout = new Group();
		layout.setSize(960, 540);

		// 信息显示框		

		HorizontalGroup record = new HorizontalGroup();			// 账号昵称 胜利场数 资源和资源数据
		// Each stat cell stacks a blank backing image shifted right, an icon, then the label at
		// about (54-58, 11), inside a cell 180 wide; the same pattern repeats for wins, diamonds
		// and gold.
		Group nameGroup = new Group();
		Image nameImage = new Image(res.res.findRegion("36"));
		Image kongbaiImage1 = new Image(res.res.findRegion("38"));
		kongbaiImage1.setPosition(25, 3);
		nameGroup.addActor(kongbaiImage1);
		nameGroup.addActor(nameImage);
		nameGroup.addActor(nameLabel);

		nameLabel.setPosition(54, 11);
		nameGroup.setWidth(180);
		record.addActor(nameGroup);
		Group shenglvGroup = new Group();
		Image shenglvImage = new Image(res.res.findRegion("37"));
		Image kongbaiImage2 = new Image(res.res.findRegion("38"));
		kongbaiImage2.setPosition(30, 3);
		shenglvGroup.addActor(kongbaiImage2);
		shenglvGroup.addActor(shenglvImage);
		shenglvGroup.addActor(shenglvLabel);
		shenglvLabel.setPosition(58, 11);
		shenglvGroup.setWidth(180);
		record.addActor(shenglvGroup);
		Group zuanshiGroup = new Group();
		Image zuanshiImage = new Image(res.res.findRegion("170"));
		Image kongbaiImage3 = new Image(res.res.findRegion("38"));
		kongbaiImage3.setPosition(30, 3);
		zuanshiGroup.addActor(kongbaiImage3);
		zuanshiGroup.addActor(zuanshiImage);
		zuanshiGroup.addActor(yyzuanshiLabel);
		yyzuanshiLabel.setPosition(58, 11);
		zuanshiGroup.setWidth(180);
		record.addActor(zuanshiGroup);
		Group jinbiGroup = new Group();
		Image jinbiImage = new Image(res.res.findRegion("169"));
		Image kongbaiImage4 = new Image(res.res.findRegion("38"));
		kongbaiImage4.setPosition(30, 3);
		jinbiGroup.addActor(kongbaiImage4);
		jinbiGroup.addActor(jinbiImage);
		jinbiGroup.addActor(yyjinbiLabel);
		yyjinbiLabel.setPosition(58, 11);
		jinbiGroup.setWidth(180);
		record.addActor(jinbiGroup);
		layout.addActor(record);
		// Places the header 50 units below the top edge of the layout.
		record.setPosition(10, layout.getHeight()- record.getHeight() - 50);

		// 系统公告
		Group noticeGroup = new Group(res.res.findRegion("40"));
		noticeGroup.addActor(noticeLabel);
		noticeLabel.setPosition(25, 60);
		noticeLabel.setWidth(180);
		noticeLabel.setWrap(true);
		noticeLabel.setFontScale(0.8f);

		layout.addActor(noticeGroup);
		// Pins the notice board's top edge to the top of the screen at x 750; its label wraps at
		// width 180 at 0.8 scale.
		noticeGroup.setPosition(750, layout.getHeight() - noticeGroup.getHeight());

		//菜单1
		VerticalGroup vertical = new VerticalGroup();		//垂直菜单
		 // Vertical menu: i 0 and 1 use regions "48" and "49", and i 2 uses "160"; their names "0"
		 // to "2" become menuClickListener's indices.
		 for (int i = 0; i < 3; i++) {
			Image button;
			if(i == 2) {
				button = new Image(res.res.findRegion(160 + ""));
			}else {
				button = new Image(res.res.findRegion((i + 48)+""));
			}
			button.setName(String.valueOf(i));
			button.addListener(menuClickListener);
			vertical.addActor(button);
		}
		vertical.setMargin(30);
		vertical.setHeight(250);
		layout.addActor(vertical);
		vertical.setPosition(10, 145);

		//菜单2
		HorizontalGroup horizontal = new HorizontalGroup(res.res.findRegion("42"));
		horizontal.offy = 20;														//调整位置
		// Horizontal menu: i 0 uses region "55" and i 1 to 4 use "44" to "47"; names are i + 4, so
		// "4" to "8", which continues the index range after the launch button's "3".
		for (int i = 0; i < 5; i++) {
			Image button;
			if(i == 0) {
				button = new Image(res.res.findRegion(55+""));
			}else {
				button = new Image(res.res.findRegion((i + 43)+""));
			}
			button.setName(String.valueOf(i + 4));
			button.addListener(menuClickListener);
			horizontal.addActor(button);
		}
		horizontal.setMargin(30);
		horizontal.setWidth(565);
		layout.addActor(horizontal);
		// Right-aligns the bar: 960 - 565 = 395 for x, with y -20 pushing it partly below the
		// screen edge.
		horizontal.setPosition(layout.getWidth() - horizontal.getWidth(), -20);

		// 按钮启航
		TextButton btn_qihang = new TextButton("","qihang");
		// Named "3" so menuClickListener routes it to QiHangScreen.
		btn_qihang.setName("3");
		btn_qihang.addListener(menuClickListener);
		layout.addActor(btn_qihang);

		//云1
		Image yun1 =new Image(sky.res.findRegion("yun1"));
		//海面
		Image hai = new Image(sky.res.findRegion("hai"));
		//云2
		Image cloud = new Image(sky.res.findRegion("yun2"));
		cloud.setPosition(0, 50);
		// The cloud drifts left until it is fully off screen over 323 seconds, then jumps
		// instantly past the right edge (its width plus 960) and repeats forever.
		Action cloudaction1 = Actions.moveTo(-cloud.getWidth(), cloud.getY(),323);
		Action cloudaction2 = Actions.moveTo(cloud.getWidth() + stage.getWidth(), cloud.getY());
		SequenceAction cloudSequence = Actions.sequence(cloudaction1,cloudaction2);
		RepeatAction cloudLoop = Actions.forever(cloudSequence);
		cloud.addAction(cloudLoop);

		// Fills the header labels from the static user fields before the scene is shown.
		refresh();

		//-------------------船---------------------
		//船
		Image chuanImage = new Image(sky.res.findRegion("chuan"));
		//船水
		Image chuanshuiImage = new Image(sky.res.findRegion("chuanshui"));
		layout.addActor(chuanImage);
		layout.addActor(chuanshuiImage);
		chuanImage.setPosition(250, 180);
		chuanshuiImage.setPosition(160, 135);
		// Rocking pivots on the ship's horizontal centre, swinging between +1.2 and -1.2 degrees
		// every 1.8 seconds.
		chuanImage.setOriginX(chuanImage.getWidth() / 2);
		RepeatAction rockAction = Actions.forever(Actions.sequence(Actions.rotateTo(1.2f, 1.8f),Actions.rotateTo(-1.2f, 1.8f)));
		chuanImage.addAction(rockAction);

		// Each gull plays one clip of the haiou.arc animation and loops: fly left, flip scaleX,
		// fly right, flip back; for example the first goes from (1000,400) to (-250,300) in 12 s,
		// then to (1250,400) in 11 s.
		ArcticAction haiou = new ArcticAction(ArcticAction.load("data/haiou.arc"), haiouAtlas.res.findRegion("haiou"));
		haiou.setPosition(1000, 400);
		haiou.playAction(2);
		Action flyLeft = Actions.moveTo(-250, 300, 12);
		Action faceRight = Actions.scaleTo(-haiou.getScaleX(), haiou.getScaleY());
		Action faceLeft = Actions.scaleTo(haiou.getScaleX(), haiou.getScaleY());
		Action flyRight = Actions.moveTo(1250, 400, 11);
		Action flight = Actions.forever(Actions.sequence(flyLeft, faceRight, flyRight, faceLeft));
		haiou.addAction(flight);

		ArcticAction haiou1 = new ArcticAction(ArcticAction.load("data/haiou.arc"), haiouAtlas.res.findRegion("haiou"));
		haiou1.setPosition(1025, 500);
		haiou1.playAction(1);
		Action flyLeft1 = Actions.moveTo(-200, 400, 8);
		Action faceRight1 = Actions.scaleTo(-haiou.getScaleX(), haiou.getScaleY());
		Action faceLeft1 = Actions.scaleTo(haiou.getScaleX(), haiou.getScaleY());
		Action flyRight1 = Actions.moveTo(1250, 500, 12);

		Action flight1 = Actions.forever(Actions.sequence(flyLeft1, faceRight1, flyRight1, faceLeft1));
		haiou1.addAction(flight1);

		ArcticAction haiou2 = new ArcticAction(ArcticAction.load("data/haiou.arc"), haiouAtlas.res.findRegion("haiou"));
		haiou2.setPosition(970, 450);
		haiou2.playAction(0);
		Action flyLeft2 = Actions.moveTo(-200, 350, 15);
		Action faceRight2 = Actions.scaleTo(-haiou.getScaleX(), haiou.getScaleY());
		Action faceLeft2 = Actions.scaleTo(haiou.getScaleX(), haiou.getScaleY());
		Action flyRight2 = Actions.moveTo(1250, 450, 13);
		Action flight2 = Actions.forever(Actions.sequence(flyLeft2, faceRight2, flyRight2, faceLeft2));
		haiou2.addAction(flight2);

		layout.addActor(haiou);
		layout.addActor(haiou1);
		layout.addActor(haiou2);

		// Two glow sprites pulse with a one-second fade-in and one-second fade-out, forever.
		Image linGuang = new Image(guang.res.findRegion("guang1"));
		linGuang.setPosition(100, 100);
		linGuang.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(1.0f),Actions.fadeOut(1.0f))));
		Image linGuang1 = new Image(guang.res.findRegion("guang2"));
		linGuang1.setPosition(750, 100);
		linGuang1.setScale(0.8f);
		linGuang1.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(1.0f),Actions.fadeOut(1.0f))));
		layout.addActor(linGuang);
		layout.addActor(linGuang1);
		stage.addActor(layout);
		stage.addActor(yun1);
		stage.addActor(cloud);
		stage.addActor(hai);
		stage.addActor(layout);

		// Only the online and fight icons are added to this column; each icon's origin is centred
		// so the press scale and the pulse grow about its middle.
		VerticalGroup giftGroup = new VerticalGroup();
		zaixianGift = new Image(gift.res.findRegion("zaixian"));
		zaixianGift.setName("zaixian");
		zaixianGift.setOrigin(zaixianGift.getWidth() / 2, zaixianGift.getHeight() / 2);
		zaixianGift.addListener(giftClickListener);
		zhanjiGift = new Image(gift.res.findRegion("zhanji"));
		zhanjiGift.setName("zhanji");
		zhanjiGift.setOrigin(zhanjiGift.getWidth() / 2, zhanjiGift.getHeight() / 2);
		zhanjiGift.addListener(giftClickListener);
		chongzhiGift = new Image(gift.res.findRegion("chongzhi"));
		chongzhiGift.setName("chongzhi");
		chongzhiGift.setOrigin(chongzhiGift.getWidth() / 2, chongzhiGift.getHeight() / 2);
		chongzhiGift.addListener(giftClickListener);
		giftGroup.addActor(zaixianGift);
		giftGroup.addActor(zhanjiGift);
		// Added to the stage after the scenery and layout, so the gift icons are drawn above them.
		giftGroup.setPosition(stage.getWidth() - giftGroup.getWidth() - 20, 85);
		stage.addActor(giftGroup);


		// The tutorial dialog appears only while the isteach flag still holds "0".
		if (isteach.equals("0")) {
			teach = TeachDialog.make(game, teachAtlas,res,1);
			teach.show(stage);
		}
		
		// Starts the first online-gift countdown, then reShow checks whether the current fight
		// gift is already earned.
		onlineTime();
	reShow();
	}

	/**
	 * Handles taps on the gift icons: it grows the tapped icon to 1.1 while pressed, and on click
	 * opens a gift overlay or shows a toast.
	 */
	SingleClickListener giftClickListener = new SingleClickListener() {
		
		private Actor listenerActor;

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Stored in the field so getGiftGroup, called next, knows which kind of gift to lay
			// out.
			giftClickListenerName = event.getListenerActor().getName();
			if (giftClickListenerName.equals("zaixian")) {
				// The overlay opens whenever tiers remain, even before the wait is over; readiness
				// is checked only on the claim button.
				if(curOnlineGift<GiftTools.onlineTime.length){
				Group giftGroup = getGiftGroup(res.res.findRegion("76"), res.res.findRegion("180"), gift.res.findRegion("zaixianjiangli"));
				stage.addActor(giftGroup);
				}else {
					game.getUserCookiceInfoListener().showToast("今天的奖励已经领取完毕!");
					System.out.println("今天的奖励已经领取完毕!");
				}
			} else if (giftClickListenerName.equals("zhanji")) {
				if(curFightGift<GiftTools.fightWin.length){
				Group giftGroup = getGiftGroup(res.res.findRegion("76"), res.res.findRegion("180"), gift.res.findRegion("zhanjijiangli"));
				stage.addActor(giftGroup);
				}else {
					game.getUserCookiceInfoListener().showToast("今天的奖励已经领取完毕!");
					System.out.println("今天的奖励已经领取完毕!");
				}
		}else if (giftClickListenerName.equals("chongzhi")) {
			game.getUserCookiceInfoListener().showToast("功能暂未开放!");
		}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			listenerActor = event.getListenerActor();
			listenerActor.setOrigin(listenerActor.getWidth() / 2, listenerActor.getHeight() / 2);
			listenerActor.setScale(1.1f);
			return super.touchDown(event, x, y, pointer, button);
			}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
			listenerActor.setOrigin(listenerActor.getWidth() / 2, listenerActor.getHeight() / 2);
			listenerActor.setScale(1.0f);
		}
	};

	/**
	 * Menu index comes from the actor's name, so every actor given this listener must have an
	 * integer name or parseInt throws; indices 0 to 8 map to the screens below, and 8 opens
	 * MenuDialog instead.
	 */
	ClickListener menuClickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
			// A 0.3 s grow to 1.5 and a 0.3 s shrink back, played while the next screen is pushed.
			event.getListenerActor().addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.3f),Actions.scaleTo(1.0f, 1.0f, 0.3f)));
			// 按钮名即菜单序号
			int menuIndex = Integer.parseInt(event.getListenerActor().getName());
			switch (menuIndex) {
			case 0:
				game.push(new TaskScreen(game));
				break;
			case 1:
				game.push(new ChatRoomScreen(game));
				break;
			case 2:
				game.push(new EmailScreen(game));
				break;
			case 3:
				game.push(new QiHangScreen(game));
				break;
			case 4:
				game.push(new SelectScreen(game));
				break;
			case 5:
				game.push(new StoreScreen(game));
				break;
			case 6:
				game.push(new PaiHangScreen(game));
				break;
			case 7:
				game.push(new FriendScreen(game));
				break;
			case 8:
				MenuDialog.make(game, res.res.findRegion("219"), res).show(stage);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建倒数计时,领取在线礼包
	 */
	public void onlineTime() {
		if (!isStartCount) {
			isStartCount = true;	//开始计时
			if (curOnlineGift == 0) {
				time = GiftTools.onlineTime[curOnlineGift][0];
			} else {
				if (curOnlineGift < GiftTools.onlineTime.length) {
					time = GiftTools.onlineTime[curOnlineGift][0] - GiftTools.onlineTime[curOnlineGift-1][0];
				} else {
					// -1 marks all tiers as claimed; no thread starts and isStartCount stays true.
					time = -1;
				}
				}
			if (time == -1) {	//没得可拿了...
				
			} else {
				// A plain thread sleeps so the render thread is not blocked; it reads the time
				// field when it wakes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							loginTime = System.currentTimeMillis();
							Thread.sleep(time*1000*60);
							// The icon belongs to the render thread, so it is lit there.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									isCanGetOnlineGift = true;
									//图标发光
									onlineGiftAction = Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f),Actions.scaleTo(1.0f, 1.0f, 0.5f)));
									zaixianGift.addAction(onlineGiftAction);
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Builds a full-stage overlay, positioned at (0,0) because it matches the stage size, holding
	 * a 60%-scaled dialog. The layout depends on giftClickListenerName: "zaixian" and "zhanji" add
	 * a target banner, reward line, claim button and item frame, and any other name leaves only
	 * the background and the close button.
	 */
	public Group getGiftGroup(TextureAtlas.AtlasRegion backgroundAtlas, TextureAtlas.AtlasRegion titleBackgroundAtlas, TextureAtlas.AtlasRegion titleAtlas) {
		final Group group = new Group();
		group.setSize(stage.getWidth(), stage.getHeight());
		group.setPosition(stage.getWidth() / 2 - group.getWidth() / 2, stage.getHeight() / 2 - group.getHeight() / 2);

		Group giftBackgroundGroup = new Group();
		Image titleBackgroundImage = new Image(titleBackgroundAtlas);
		titleBackgroundImage.setSize(titleBackgroundAtlas.getRegionWidth() * 0.6f, titleBackgroundAtlas.getRegionHeight() * 0.6f);
		Image titleImage = new Image(titleAtlas);
		giftBackgroundGroup.setBackground(new TextureRegionDrawable(backgroundAtlas));
		giftBackgroundGroup.setSize(backgroundAtlas.getRegionWidth() * 0.6f, backgroundAtlas.getRegionHeight() * 0.6f);
		giftBackgroundGroup.setPosition(group.getWidth() / 2 - giftBackgroundGroup.getWidth() / 2, group.getHeight() / 2 - giftBackgroundGroup.getHeight() / 2);
		titleBackgroundImage.setPosition(giftBackgroundGroup.getWidth() / 2 - titleBackgroundImage.getWidth() / 2, giftBackgroundGroup.getHeight() - titleBackgroundImage.getHeight());
		giftBackgroundGroup.addActor(titleBackgroundImage);
		// This reduces to bgHeight - titleBgHeight + 9, which lines the title's bottom up with its
		// backing strip's bottom, raised 9 units.
		titleImage.setPosition(giftBackgroundGroup.getWidth() / 2 - titleImage.getWidth() / 2, giftBackgroundGroup.getHeight() - titleImage.getHeight() - (titleBackgroundImage.getHeight() - titleImage.getHeight()) + 9);
		giftBackgroundGroup.addActor(titleImage);
		TextButton close = new TextButton("","close");
		close.setPosition(giftBackgroundGroup.getWidth() - close.getWidth(), giftBackgroundGroup.getHeight() - close.getHeight());
		// Closing removes the overlay and runs reShow, so a fight gift earned meanwhile starts
		// pulsing.
		close.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				group.remove();
				reShow();
			}
		});
		if (giftClickListenerName.equals("zaixian")) {
			Group tishiGroup = new Group();
			tishiGroup.setBackground(new TextureRegionDrawable(gift.res
					.findRegion("title0")));
			tishiGroup.setSize(gift.res.findRegion("title0")
							.getRegionWidth(), gift.res
							.findRegion("title0").getRegionHeight());
			
			// Tier rows are {threshold, itemId, itemCount}; here the threshold is cumulative
			// online minutes and is drawn in red digits. The values are captured as finals, so a
			// later claim sends the tier that was shown.
			final int[] curGift=GiftTools.onlineTime[curOnlineGift];
			final int time = curGift[0];
			final int itemId = curGift[1];
			final int itemCount = curGift[2];
			HorizontalGroup numberGroup = getNumberGroup(time + "", true);
			numberGroup.setPosition(50, tishiGroup.getHeight() / 2 - numberGroup.getHeight() / 2);
			tishiGroup.addActor(numberGroup);
			tishiGroup.setPosition(80, 210);
			giftBackgroundGroup.addActor(tishiGroup);
			HorizontalGroup giftItemCount = getGiftItemCount(itemId, itemCount);//设置物品
			giftItemCount.setPosition(tishiGroup.getX() + (tishiGroup.getWidth() / 2 - giftItemCount.getWidth() / 2), 170);
			giftBackgroundGroup.addActor(giftItemCount);
			TextButton lingquButton = new TextButton(gift.res.findRegion("238"),"buy");
			lingquButton.setPosition(100, 50);
			giftBackgroundGroup.addActor(lingquButton);
			lingquButton.addListener(new SingleClickListener() {
				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// The order matters: clear the ready flag and the countdown guard, advance the
					// tier, then call onlineTime so the next tier's countdown starts before the
					// overlay closes.
					if (isCanGetOnlineGift) {	//可以拿
						isCanGetOnlineGift = false;
						isStartCount = false;
						curOnlineGift++;
						onlineTime();
						group.remove();
						zaixianGift.removeAction(onlineGiftAction);
						//请求服务器	发放奖励已经记录下来礼包在哪一步
						JSONObject obj = new JSONObject();
						try {
							obj.put("item", itemId);
							obj.put("itemCount", itemCount);
							obj.put("id",HomeScreen.id);
							obj.put("gift_type", "zaixian");
							game.send("gift", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Game.getGame().getUserCookiceInfoListener().showToast("礼包领取成功!");
						System.out.println("礼包领取成功!");
					}else {	//还不能拿
						// Remaining time is the tier wait in milliseconds minus the time elapsed
						// since the thread started; for example, a 10-minute wait and 4 minutes
						// elapsed leaves 360000 ms, which is passed to GiftTools.formatDuring.
						Game.getGame().getUserCookiceInfoListener().showToast("还剩" + GiftTools.formatDuring(HomeScreen.this.time*60*1000 - (System.currentTimeMillis() - loginTime)) + "才可以领取");
						System.out.println("还剩" + GiftTools.formatDuring(HomeScreen.this.time*60*1000 - (System.currentTimeMillis() - loginTime)) + "才可以领取");
					}
				}
			});
			//物品
			Group itemFrameGroup = new Group();
			itemFrameGroup.setBackground(new TextureRegionDrawable(new TextureRegion(res.res.findRegion("175"))));
			itemFrameGroup.setSize(res.res.findRegion("175").getRegionWidth() * 0.9f, res.res.findRegion("175").getRegionHeight() * 0.9f);
			itemFrameGroup.setPosition(giftBackgroundGroup.getWidth() / 2 + 30, 35);
			// The item icon region name is "dz" followed by the item id, looked up in
			// LoadingScreen.res_icon; for example, item 3 becomes "dz3".
			Image itemImage = new Image(LoadingScreen.res_icon.res.findRegion("dz" + itemId));
			itemImage.setSize(itemFrameGroup.getWidth() - 10, itemFrameGroup.getHeight() - 10);
			itemImage.setPosition(itemFrameGroup.getWidth() / 2 - itemImage.getWidth() / 2, itemFrameGroup.getHeight() / 2 - itemImage.getHeight() / 2 + 10);
			itemFrameGroup.addActor(itemImage);
			giftBackgroundGroup.addActor(itemFrameGroup);
		} else if (giftClickListenerName.equals("zhanji")) {
			Group tishiGroup = new Group();
			tishiGroup.setBackground(new TextureRegionDrawable(gift.res
					.findRegion("title1")));
			tishiGroup.setSize(gift.res.findRegion("title1")
							.getRegionWidth(), gift.res
							.findRegion("title1").getRegionHeight());
			// Same layout as the online branch, but the threshold is a win count from
			// GiftTools.fightWin.
			final int[] curGift = GiftTools.fightWin[curFightGift];
			final int time = curGift[0];
			final int itemId = curGift[1];
			final int itemCount = curGift[2];
			HorizontalGroup numberGroup = getNumberGroup(time + "", true);
			numberGroup.setPosition(45, tishiGroup.getHeight() / 2 - numberGroup.getHeight() / 2);
			tishiGroup.addActor(numberGroup);
			tishiGroup.setPosition(50, 210);
			giftBackgroundGroup.addActor(tishiGroup);
			HorizontalGroup giftItemCount = getGiftItemCount(itemId, itemCount);//设置物品
			giftItemCount.setPosition(tishiGroup.getX() + (tishiGroup.getWidth() / 2 - giftItemCount.getWidth() / 2), 170);
			giftBackgroundGroup.addActor(giftItemCount);
			TextButton lingquButton = new TextButton(gift.res.findRegion("238"),"buy");
			lingquButton.setPosition(100, 50);
			giftBackgroundGroup.addActor(lingquButton);
			lingquButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
					// Readiness was set by reShow when curFightWin reached the tier threshold;
					// claiming advances the tier and stops the pulse, and the reShow call below
					// evaluates the next tier at once.
					if(isCanGetZhandouGift){
						curFightGift++;
						isCanGetZhandouGift = false;
						group.remove();
						zhanjiGift.removeAction(zhanjiGiftAction);
						//请求服务器	发放奖励已经记录下来礼包在哪一步
						JSONObject obj = new JSONObject();
						try {
							obj.put("item", itemId);
							obj.put("itemCount", itemCount);
							obj.put("id",HomeScreen.id);
							obj.put("gift_type", "zhanji");
							game.send("gift", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Game.getGame().getUserCookiceInfoListener().showToast("礼包领取成功!");
						System.out.println("礼包领取成功!");
						reShow();
				}else {
					Game.getGame().getUserCookiceInfoListener().showToast("任务还未达成!");
				}
					}
			});
			//物品
			Group itemFrameGroup = new Group();
			itemFrameGroup.setBackground(new TextureRegionDrawable(new TextureRegion(res.res.findRegion("175"))));
			itemFrameGroup.setSize(res.res.findRegion("175").getRegionWidth() * 0.9f, res.res.findRegion("175").getRegionHeight() * 0.9f);
			itemFrameGroup.setPosition(giftBackgroundGroup.getWidth() / 2 + 30, 35);
			Image itemImage = new Image(LoadingScreen.res_icon.res.findRegion("dz" + itemId));
			itemImage.setSize(itemFrameGroup.getWidth() - 10, itemFrameGroup.getHeight() - 10);
			itemImage.setPosition(itemFrameGroup.getWidth() / 2 - itemImage.getWidth() / 2, itemFrameGroup.getHeight() / 2 - itemImage.getHeight() / 2 + 10);
			itemFrameGroup.addActor(itemImage);
			giftBackgroundGroup.addActor(itemFrameGroup);
		} 
		giftBackgroundGroup.addActor(close);
		group.addActor(giftBackgroundGroup);
		return group;
	}

	/**
	 * Lays out one reward line: the item's region named by its id, the count in plain digits, then
	 * the "ge" unit image.
	 */
	public HorizontalGroup getGiftItemCount(int itemId, int itemCount) {
		HorizontalGroup group = new HorizontalGroup();
		group.addActor(new Image(gift.res.findRegion("" + itemId)));
		group.addActor(getNumberGroup(itemCount + "", false));
		group.addActor(new Image(gift.res.findRegion("ge")));
		return group;
	}
	

	/**
	 * Copies the static user strings into the header labels; called from onCreate and from every
	 * reShow.
	 */
	private void refresh() {
		nameLabel.setText(user_loginname);
		shenglvLabel.setText(user_win);
		System.err.println("!!!!!"+user_gold);
		yyjinbiLabel.setText(user_gold);
		yyzuanshiLabel.setText(user_silver);
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// Reuses the atlas already loaded by LoadingScreen; the others are requested from this
		// screen's ResManager.
		res = LoadingScreen.res;
		sky = resManager.loadRes("data/skyAtlas.atlas", TextureAtlas.class);
		haiouAtlas = resManager.loadRes("data/haiou.atlas", TextureAtlas.class);
		teachAtlas = resManager.loadRes("data/teach.atlas",TextureAtlas.class);
		gift = resManager.loadRes("data/gift.atlas", TextureAtlas.class);
		guang = resManager.loadRes("boatEffect/guang.atlas", TextureAtlas.class);

		return false;
	}

	@Request("setnotice")
	public void setnotice(@SrcParam JSONArray array) {
		JSONObject obj = (JSONObject) array.get(0);
		try {
			String notice =""+obj.getString("notice_context");
			noticeLabel.setText(notice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static setters update both the stored string and the shared label, so they change the header
	 * even while another screen is on top.
	 */
	public static void setgold(String gold) {
		user_gold = gold;
		yyjinbiLabel.setText(gold);
	}

	public static void setwin(String wins) {
		user_win = wins;
		shenglvLabel.setText(wins);
	}

	public static void setdiamond(String diamonds) {
		user_silver = diamonds;
		yyzuanshiLabel.setText(diamonds);
	}

	/**
	 * Returns the win count that reShow compares with fight-gift thresholds.
	 */
	public static  int  getCurFightWin() {
		return curFightWin;
	}
	
	/**
	 * The pending challenger's name, fleet string, formation and map, kept from isrecchallenge
	 * until recchallengesuccess starts the battle.
	 */
	String enmeyname;
	String chuan_b; 
	int zhenxing_b, ditu;
	@Request("isrecchallenge")
	public void isrecchallenge(@HReq HRequset requset,
								@SrcParam JSONObject obj) {
		try {
			chuan_b = obj.getString("chuan");
			zhenxing_b = Integer.valueOf(obj.getString("zhenxing"));
			ditu = Integer.valueOf(obj.getString("ditu"));
			enmeyname = obj.getString("challengename");
			runnablelist.add(new Runnable() {
				@Override
				public void run() {
					if (message == null || !message.isshowing()) {
						message = MessageDialog.make(game, true,
								res.res.findRegion("72"), "是",
								"否", "是否接受" + enmeyname + "的挑战?");
						message.show(stage);
						// The right button ("否") declines and sends "challengefail" with the
						// challenger's name.
						message.setRightClickListener(new OnClickListener() {
							@Override
							public void onClick(Actor actor) {
								try {
									// 选择取消
									message.hide();
									message.getGame().send(
											"challengefail",
											new JSONObject().put(
													"challengename", enmeyname));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						message.setLeftClickListener(new OnClickListener() {
							public void onClick(Actor actor) {
								// Accepting needs at least five ships chosen; otherwise an info
								// dialog asks the player to pick ships and a formation, and
								// "challengefailnotready" is sent instead.
								if (chuanList.size() >= 5) {
									JSONObject obj = new JSONObject();
									try {
										obj.put("challengename", enmeyname);
										String chuan = "";
										// Concatenates the ship ids with no separator; for
										// example, [12, 3] becomes "123".
										for (int i = 0; i < chuanList.size(); i++) {
											chuan += chuanList.get(i);
										}
										obj.put("chuan", chuan);
										obj.put("zhenxing", zhenxing);
										obj.put("myname", user_loginname);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									message.getGame().send(
											"challengesuccess", obj);
								} else {
									MessageDialog md = MessageDialog.make(
											res.res.findRegion("72"),
											"确定", "",
											"您还没有准备好应对挑战,请回\n战略界面选择战舰和阵型!");
									md.show(stage);
									try {
										message.getGame().send(
												"challengefailnotready",
												new JSONObject()
														.put("challengename",
																enmeyname));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("recchallengesuccess")
	public void challengesuccess() {
		int zhenxing = HomeScreen.zhenxing;
		ArrayList<Integer> leixing_b = new ArrayList<Integer>();
		for (int i = 0; i < chuan_b.length()/2; i++) {
			leixing_b.add(Integer.valueOf(chuan_b.substring(i*2, i*2+2)));
		}
		message.getGame().push(
				new BattleScreen(message.getGame(), ditu, zhenxing,
						zhenxing_b, leixing_b, HomeScreen.user_loginname,
						enmeyname, false));
	}

	@Request("cancelchallenge")
	public void cancelchallenge(@Param("challengename") final String challengename) {
		runnablelist.add(new Runnable() {

			@Override
			public void run() {
				if (message != null && message.isshowing()) {
					message.hide();
					game.getUserCookiceInfoListener().showToast(
							challengename + "取消了挑战");
				}
			}
		});
	}
	
	/**
	 * 获取礼包信息
	 */
	@Request("gift")
	public void cancelchallenge(@SrcParam JSONObject obj) {
		try {
			curFightGift = obj.getInt("zhanji");
			curOnlineGift = obj.getInt("zaixian");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	
	/**
	 * Work queued by message handlers, run and removed on the next render call.
	 */
	ArrayList<Runnable> runnablelist = new ArrayList<Runnable>();

	@Override
	public void render(float delta) {
		super.render(delta);
		// Runnables that have run are removed in a second loop, because removing from runnablelist
		// inside the for-each would throw ConcurrentModificationException.
		ArrayList<Runnable> runnables = new ArrayList<Runnable>();
		for (Runnable runnable : runnablelist) {
			runnable.run();
			runnables.add(runnable);
		}
		for (Runnable runnable : runnables) {
			runnablelist.remove(runnable);
		}
	}

	/**
	 * 根据文字自动拼装
	 */
	public HorizontalGroup getNumberGroup(String number, boolean isRed) {
		String prefix = isRed ? "2" : "1";
		HorizontalGroup group = new HorizontalGroup();
		group.setMargin(-10);
		char[] charArray = number.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			Image image = new Image(gift.res.findRegion(prefix + charArray[i]));
			group.addActor(image);
		}
		return group;
	}
	
	/**
	 * Win count compared with GiftTools.fightWin thresholds in reShow; getCurFightWin exposes it.
	 */
	public static int curFightWin
	;

	@Override
	public void reShow() {
		super.reShow();
		refresh();
		if(!isCanGetZhandouGift && curFightGift < GiftTools.fightWin.length)	//此礼包还不能领取
			{
				int  target= GiftTools.fightWin[curFightGift][0];
				if(target <= curFightWin){	//可以拿
					isCanGetZhandouGift = true;
					zhanjiGiftAction = Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f),Actions.scaleTo(1.0f, 1.0f, 0.5f)));
					zhanjiGift.removeAction(zhanjiGiftAction);
					zhanjiGift.addAction(zhanjiGiftAction);
					// Resets the icon's tint to white while it pulses.
					zhanjiGift.setColor(Color.WHITE);
				}
				
				}
		
		
	}
}
