/*
 * Shows a two-panel task screen: a scrolling list of ten missions on the left and the selected
 * mission's name, goal and reward on the right. onLoadResource borrows the atlas already loaded by
 * LoadingScreen. onCreate builds both panels and sends a "gettask" request while a loading
 * indicator shows. The settask handler turns the reply's counters into Taskitem rows, each marked
 * done or not. Selecting a row goes through the static currentitem and the static refresh method,
 * so only one row is highlighted at a time and the right panel mirrors it.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.ListView;

import game.evdevel.Stage.BackgroudStage;

import java.util.ArrayList;

public class TaskScreen extends BaseScreen implements ResManager.ResLoadListener {

	/**
	 * One list row for a mission. As an inner class it reads the outer screen's res, so rows may
	 * only be built after onLoadResource has set it.
	 */
	public class Taskitem extends Group {
		Image bg;
		Label nameLabel;
		String nameString;
		String mubiaoString;
		String jiangliString;

		public Image iconImage;// 图标

		public int missionid;

		/**
		 * count is the player's progress counter for this mission. It only decides whether the
		 * completion badge at (300, 5) is added, as judged by setWancheng.
		 */
		public Taskitem(int missionid, int count) {
			this.missionid = missionid;
			NinePatch sk = new NinePatch(res.res.findRegion("81"), 12, 12, 12, 12);
			bg = new Image(sk);
			bg.setSize(415, 80);
			setSize(415, 80);
			Image icon = new Image(res.res.findRegion("226"));
			// Must run before the Label is built, because the label takes nameString, which stays
			// null until setNeirong fills it.
			setNeirong(missionid);
			nameLabel = new Label(nameString);
			// Added in this order so the icon and the name draw over the nine-patch background.
			addActor(bg);
			addActor(icon);
			addActor(nameLabel);

			icon.setPosition(10, 20);
			nameLabel.setPosition(90, 30);

			// A tap anywhere on the 415x80 row selects it.
			this.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					setClick();
				}
			});
			if (setWancheng(missionid, count)) {
				Image wanchengImage = new Image(res.res.findRegion("232"));
				wanchengImage.setPosition(300, 5);
				addActor(wanchengImage);
			}

		}

		/**
		 * Returns true once count reaches the mission's threshold: 3, 5 and 8 for missions 1-3; 3,
		 * 6 and 8 for 4-6; 5 for 7-10; and 3 for any other id. For example, mission 5 with count 4
		 * fails 4 < 6 and returns false, while count 6 returns true.
		 */
		public boolean setWancheng(int missionid, int count) {
			boolean isAchieve = true;
			switch (missionid) {
			case 1:
				if (count < 3) {
					isAchieve = false;
				}
				break;
			case 2:
				if (count < 5) {
					isAchieve = false;
				}
				break;
			case 3:
				if (count < 8) {
					isAchieve = false;
				}
				break;
			case 4:
				if (count < 3) {
					isAchieve = false;
				}
				break;
			case 5:
				if (count < 6) {
					isAchieve = false;
				}
				break;
			case 6:
				if (count < 8) {
					isAchieve = false;
				}
				break;
			case 7:
				if (count < 5) {
					isAchieve = false;
				}
				break;
			case 8:
				if (count < 5) {
					isAchieve = false;
				}
				break;
			case 9:
				if (count < 5) {
					isAchieve = false;
				}
				break;
			case 10:
				if (count < 5) {
					isAchieve = false;
				}
				break;
			default:
				if (count < 3) {
					isAchieve = false;
				}
				break;
			}
			return isAchieve;

		}

		/**
		 * Fills the three display strings from a fixed table keyed by missionid. Any id outside
		 * 1-10 gets the same texts as mission 1.
		 */
		public void setNeirong(int missionid) {
			switch (missionid) {
			case 1:
				this.nameString = "一起去酒吧闹事吧";
				this.mubiaoString = "与玩家进行3次战斗";
				this.jiangliString = "100金币";
				break;
			case 2:
				this.nameString = "打架为什么不叫上我！";
				this.mubiaoString = "与玩家进行5次战斗";
				this.jiangliString = "200金币";
				break;
			case 3:
				this.nameString = "什么叫战争狂人？";
				this.mubiaoString = "与玩家进行8次战斗";
				this.jiangliString = "300金币";
				break;
			case 4:
				this.nameString = "殴打小盆友~";
				this.mubiaoString = "与玩家对战胜利3次";
				this.jiangliString = "300金币";
				break;
			case 5:
				this.nameString = "将这群杂鱼轰飞!";
				this.mubiaoString = "与玩家对战胜利6次";
				this.jiangliString = "600金币";
				break;
			case 6:
				this.nameString = "同胜利女神恋爱~";
				this.mubiaoString = "与玩家对战胜利8次";
				this.jiangliString = "800金币";
				break;
			case 7:
				this.nameString = "一往无前";
				this.mubiaoString = "使用5个海盗刀枪";
				this.jiangliString = "500金币";
				break;
			case 8:
				this.nameString = "白银守护者";
				this.mubiaoString = "使用5个银色护盾";
				this.jiangliString = "1000金币";
				break;
			case 9:
				this.nameString = "水晶守护者";
				this.mubiaoString = "使用5个水晶护盾";
				this.jiangliString = "1500金币";
				break;
			case 10:
				this.nameString = "喝到天昏地暗！";
				this.mubiaoString = "使用5个海盗烈酒";
				this.jiangliString = "2500金币";
				break;
			default:
				this.nameString = "一起去酒吧闹事吧";
				this.mubiaoString = "与玩家进行3次战斗";
				this.jiangliString = "100金币";
				break;
			}

		}

		/**
		 * Makes this row the single selection. The previous currentitem is reset first. This row
		 * then gets the region "82" background and an orange name and becomes currentitem. Finally
		 * it pushes its name, goal and reward to the right panel through refresh.
		 */
		public void setClick() {
			// Null only before the first selection. Because currentitem is static, it can still
			// point at a row from an earlier TaskScreen instance.
			if (currentitem != null) {
				currentitem.setNonClick();
			}
			NinePatch npd = new NinePatch(res.res.findRegion("82"), 12, 12, 12, 12);
			NinePatchDrawable nd = new NinePatchDrawable(npd);
			bg.setDrawable(nd);
			nameLabel.setColor(new Color(1f, 0.7f, 0f, 1));
			currentitem = this;
			String[] neirongStrings = { this.nameString, this.mubiaoString, this.jiangliString };
			refresh(neirongStrings);
		}

		/**
		 * Restores the unselected look, the region "81" background and a white name, which matches
		 * the constructor's default.
		 */
		public void setNonClick() {
			NinePatch npd = new NinePatch(res.res.findRegion("81"), 12, 12, 12, 12);
			NinePatchDrawable nd = new NinePatchDrawable(npd);
			bg.setDrawable(nd);
			nameLabel.setColor(new Color(1f, 1f, 1f, 1));
		}

	}

	public TaskScreen(Game game) {
		super(game);
	}

	BackgroudStage stage;
	private Res<TextureAtlas> res;

	/**
	 * Static, so the selection is shared by all Taskitem rows and outlives a single screen
	 * instance.
	 */
	public static Taskitem currentitem;

	ArrayList<String> list;
	ArrayList<HorizontalGroup> horizontals = new ArrayList<HorizontalGroup>();
	ListView listview;

	/**
	 * Progress counters copied from the first object of the settask reply; each one feeds the
	 * completion check of one or more rows.
	 */
	private int battle_count;
	private int win_count;
	private int prop_haidao;
	private int prop_haidaomao;
	private int prop_hailuo;
	private int prop_shanbei;
	private ArrayList<HorizontalGroup> horizontal;

	@Override
	protected void onCreate() {
		super.onCreate();
		// Framed 960x540 stage with a title and a close control; its layout group holds both
		// panels.
		stage = new BackgroudStage(960, 540, false);
		stage.setTitleTexture(res.res.findRegion("228"));
		stage.setClose();
		Group layout = stage.getLayout();

		listview = new ListView(420, 390, 15, true);
		listview.setPosition(6, 10);
		Group leftGroup = new Group(res.res.findRegion("178"));
		leftGroup.setSize(430, 435);
		leftGroup.setPosition(35, 20);
		layout.addActor(leftGroup);
		leftGroup.addActor(listview);
		// Overrides the y of 10 set above, so the list sits at (6, 30) inside the left panel.
		listview.setY(30);

		Group rightGroup = new Group(res.res.findRegion("178"));
		rightGroup.setSize(430, 435);
		rightGroup.setPosition(500, 20);
		layout.addActor(rightGroup);

		Image missionImage = new Image(res.res.findRegion("227"));
		missionImage.setPosition(60, rightGroup.getHeight() - 80);
		rightGroup.addActor(missionImage);

		// This initial text, and that of the two labels below, is replaced when settask selects
		// the first row and setClick calls refresh.
		missionnameLabel = new Label("一起去酒吧闹事吧", "darkred");
		missionnameLabel.setPosition(120, rightGroup.getHeight() - 70);
		rightGroup.addActor(missionnameLabel);

		Group renwumubiaoGroup = new Group(res.res.findRegion("174"));
		Image renwumubiaoImage = new Image(res.res.findRegion("93"));
		renwumubiaoImage.setPosition(5, 106);
		renwumubiaoGroup.addActor(renwumubiaoImage);
		missionmubiaoLabel = new Label("一起去酒吧闹事吧", "darkred");
		missionmubiaoLabel.setPosition(20, 50);
		renwumubiaoGroup.addActor(missionmubiaoLabel);

		Group renwujiangliGroup = new Group(res.res.findRegion("174"));
		Image renwujiangliImage = new Image(res.res.findRegion("94"));
		renwujiangliImage.setPosition(5, 106);
		renwujiangliGroup.addActor(renwujiangliImage);
		missionjiangliLabel = new Label("一起去酒吧闹事吧", "darkred");
		missionjiangliLabel.setPosition(20, 50);
		renwujiangliGroup.addActor(missionjiangliLabel);

		rightGroup.addActor(renwumubiaoGroup);
		// The goal box sits above the reward box in the right panel, at y 200 against y 30.
		renwumubiaoGroup.setPosition(18, 200);
		rightGroup.addActor(renwujiangliGroup);
		renwujiangliGroup.setPosition(18, 30);

		addStage(stage);

		// Also registered as an input processor so rows and the close control receive touches.
		addProcessor(stage);

		try {
			// The reply arrives in settask, which also hides the loading indicator shown next.
			game.send("gettask", new JSONObject().put("user_loginname", HomeScreen.user_loginname));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		game.getUserCookiceInfoListener().showLoading();
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// Reuses the atlas loaded by LoadingScreen instead of queuing one of its own; every region
		// this screen looks up comes from it.
		this.res = LoadingScreen.res;

		return false;
	}

	/**
	 * Static so the static refresh method can reach them. They are assigned in onCreate and must
	 * exist before any row is selected.
	 */
	static Label missionnameLabel;
	static Label missionmubiaoLabel;
	static Label missionjiangliLabel;

	/**
	 * Expects at least three strings, in the order name, goal, reward.
	 */
	public static void refresh(String[] neirongStrings) {

		missionnameLabel.setText(neirongStrings[0]);
		missionmubiaoLabel.setText(neirongStrings[1]);
		missionjiangliLabel.setText(neirongStrings[2]);

	}

	/**
	 * Handler for the "settask" reply to the gettask request. It hides the loading indicator
	 * first, then fills the list. An empty array means no progress yet, so all ten rows are built
	 * with count 0 and none shows the badge.
	 */
	@Request("settask")
	public void settask(@SrcParam JSONArray jsonArray) {
		game.getUserCookiceInfoListener().hideLoading();
		if (jsonArray.length() == 0) {
			// 数量为0 全部处于未完成状态
			for (int i = 0; i < 10; i++) {
				Taskitem taskitem;
				taskitem = new Taskitem(i + 1, 0);
				listview.add(taskitem);
				if (i == 0) {
					taskitem.setClick();
				}

			}
		} else {
			try {
				// Only the first object is read. Missions 1-3 check battle_count, 4-6 check
				// win_count, and 7-10 each check one prop counter.
				JSONObject obj = jsonArray.getJSONObject(0);
				battle_count = obj.getInt("battle_count");
				win_count = obj.getInt("win_count");
				prop_haidao = obj.getInt("prop_haidao");
				prop_hailuo = obj.getInt("prop_hailuo");
				prop_shanbei = obj.getInt("prop_shanbei");
				prop_haidaomao = obj.getInt("prop_haidaomao");
				Taskitem taskitem1 = new Taskitem(1, battle_count);
				Taskitem taskitem2 = new Taskitem(2, battle_count);
				Taskitem taskitem3 = new Taskitem(3, battle_count);
				Taskitem taskitem4 = new Taskitem(4, win_count);
				Taskitem taskitem5 = new Taskitem(5, win_count);
				Taskitem taskitem6 = new Taskitem(6, win_count);
				Taskitem taskitem7 = new Taskitem(7, prop_haidao);
				Taskitem taskitem8 = new Taskitem(8, prop_hailuo);
				Taskitem taskitem9 = new Taskitem(9, prop_shanbei);
				Taskitem taskitem10 = new Taskitem(10, prop_haidaomao);

				listview.add(taskitem1);
				// Selecting the first row fills the right panel; the remaining rows are then added
				// after it.
				taskitem1.setClick();
				listview.add(taskitem2);
				listview.add(taskitem3);
				listview.add(taskitem4);
				listview.add(taskitem5);
				listview.add(taskitem6);
				listview.add(taskitem7);
				listview.add(taskitem8);
				listview.add(taskitem9);
				listview.add(taskitem10);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
