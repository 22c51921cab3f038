/*
 * Runs one two-player turn-based naval battle on a 5 × 9 grid and mirrors every local action to
 * the opponent over the game's message channel. onCreate builds the HUD, the anchors, both fleets
 * and the attack overlays. Selecting a boat (setCurrentPos) highlights free cells and reachable
 * enemies; gotoM, sendEmeryEffect and useporp then act, and each sends a message. The @Request
 * handlers replay the opponent's actions on boats_b. Most steps share state through the current_*
 * fields and the boats_m occupancy grid. The turn passes through the step counters count and
 * count_b, the time_label timer and the sendNext/receiveNext exchange.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.boateffect.BoatEffect;
import com.evdevel.boateffect.CoinEffect;
import com.evdevel.gdx.gui.Division;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.Tools;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.ArcticAction;
import com.evlabex.gdxui.GameGroup;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;
import com.evlabex.gdxui.VerticalGroup;
import com.evlabex.gdxui.dialogs.BattleMessDialog;

import game.evdevel.Actor.Anchor;
import game.evdevel.Actor.Boat;
import game.evdevel.Actor.BujichuanBoat;
import game.evdevel.Actor.ChangmaochuanBoat;
import game.evdevel.Actor.CichuanBoat;
import game.evdevel.Actor.GongjianBoat;
import game.evdevel.Actor.HuolongBoat;
import game.evdevel.Actor.PaojianBoat;
import game.evdevel.Actor.Props;
import game.evdevel.Actor.Timer;
import game.evdevel.Actor.ToushichuanBoat;
import game.evdevel.Actor.TujijianBoat;
import game.evdevel.Actor.YouLingBoat;
import game.evdevel.Stage.BackgroudStage;
import game.evdevel.Stage.Wave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static instance field keeps the most recently built screen, so boats, effects and callbacks
 * can reach it through getInstance.
 */
public class BattleScreen extends BaseScreen implements ResManager.ResLoadListener, OnClickListener {
	/**
	 * These atlas holders are copied from LoadingScreen's static fields when the object is built,
	 * so LoadingScreen must have set them first.
	 */
	public Res<TextureAtlas> res_bg = LoadingScreen.res_bg;
	public Res<TextureAtlas> res_icon = LoadingScreen.res_icon;
	private Res<TextureAtlas> res_role = LoadingScreen.res_role;
	public Res<TextureAtlas> res_zd = LoadingScreen.res_zd;
	public Res<TextureAtlas> res_boateffect = LoadingScreen.res_boateffect;
	/**
	 * This field is static, so it is read from LoadingScreen when the class is initialised;
	 * winGroup, at the end of the class, depends on it.
	 */
	public static Res<TextureAtlas> res = LoadingScreen.res;

	private static BattleScreen instance;
	private BackgroudStage stage;
	private Table table, table2;
	private Res<Skin> skin;
	public Group layout;
	private TextureRegion[] regions2;
	private Image back;
	private Division menubg;

	/**
	 * Boat animations keyed "boat" plus the boat type code, 15 to 22, filled in onCreate and
	 * looked up by drawMap and drawMap_b.
	 */
	private Map<String, ArcticAction.Anim[]> myRoles = new HashMap<String, ArcticAction.Anim[]>();
	/**
	 * Effect animations keyed "boatE" plus an effect type from 1 to 15, in the same order as
	 * effectName, plus the "gongji" overlay animation.
	 */
	private Map<String, ArcticAction.Anim[]> boatEffects = new HashMap<String, ArcticAction.Anim[]>();
	private TextureAtlas.AtlasRegion[] bgRegions;
	private int index;
	private Image curImage;

	private TextureRegion[] regions_icon = new TextureRegion[8];
	private TextureRegion[] regions_boats = new TextureRegion[8];

	private GameGroup middleGroup;
	public List<Integer> tool_list = new ArrayList<Integer>();
	/**
	 * boats holds the local side and boats_b the opponent; the index 0 to 4 is the boat id carried
	 * in every network message.
	 */
	public Boat[] boats = new Boat[5];
	public Boat[] boats_b = new Boat[5];

	/**
	 * Occupancy grid indexed [row 0..4][col 0..8]: 0 is empty, 10 + i is boats[i] and 20 + i is
	 * boats_b[i]; movement, targeting and the sea-mine area hit all read it.
	 */
	private int boats_m[][] = new int[5][9];
	/**
	 * count and count_b are the steps left for the local and the remote side in the current turn,
	 * starting at 5; State is only stored and returned.
	 */
	private int State, count = 5, count_b = 5, current_goto_m_x,
			current_goto_m_y, usepropcount = 0;
	private int current_pos_x, current_pos_y, current_move_dis;
	public int current_attack_dis;
	public int current_id, current_type, current_behurtid, current_newhp;
	List<Integer> alist;
	public static final int STATE_PROP_SELF = 17, STATE_PROP_EMERY = 18,
			STATE_SAIZHI = 11, STATE_INITHEROS = 12, STATE_FIGHT = 13,
			STATE_WAITING = 10;

	/**
	 * iscontrol is true while the local side holds the turn; isCanClick is set back to true when
	 * the opponent's receiveCanClick acknowledgement arrives.
	 */
	public boolean isanchorsView = false, iscontrol = false,
			isCanClick = true;// 控制权

	/**
	 * Live boats per side; when boatcount_b reaches zero in youlingDie, the local player wins.
	 */
	private int boatcount = 5, boatcount_b = 5;

	/**
	 * Five step markers per side; a visible marker stands for a step still left to the side that
	 * holds the turn.
	 */
	Image[] emery_tip;
	Group emerytipGroup;
	Image[] self_tip;
	Group selftipGroup;

	/**
	 * Turn timer; its callback, set in onCreate, ends the turn when it runs out, and each step
	 * restarts it.
	 */
	final Timer time_label = new Timer();
	/**
	 * Boat type codes, read five at a time: leixing is the local fleet from HomeScreen.chuanList,
	 * and leixing_b is supplied by the constructor.
	 */
	ArrayList<Integer> leixing = HomeScreen.chuanList, leixing_b = new ArrayList<Integer>();
	/**
	 * Placement codes are row * 9 + col per boat; leixingname holds the atlas region names derived
	 * from the type codes.
	 */
	private int[] zhenxing_b = new int[5];
	private String[] leixingname_b = new String[5];
	private int[] zhenxing = new int[5];
	private String[] leixingname = new String[5];
	private int mapid;
	/**
	 * One clickable move marker per grid cell, created in drawMap_m.
	 */
	private Anchor[][] anchors2 = new Anchor[5][9];
	/**
	 * Ticked from render; it runs the delayed runnables used for turn handover and prop
	 * animations.
	 */
	private game.evdevel.Tasks.Timer timer = new game.evdevel.Tasks.Timer();

	private String selfname, emeryname;
	private int zhenxingid, zhenxingid_b;
	public YouLingBoat[] youling_b = new YouLingBoat[5];
	public YouLingBoat[] youling = new YouLingBoat[5];
	/**
	 * One hidden attack overlay per grid cell, created in drawMap_gongji.
	 */
	private BoatEffect[][] gongji = new BoatEffect[5][9];
	private boolean isbottomVisible = true;
	public Game game;
	HorizontalGroup toolGroup;

	/**
	 * zf becomes 2 for the red side and 1 otherwise; red gets the first turn in onCreate.
	 * tool_list is assigned by reference, so removals in useporp also change HomeScreen.propList.
	 * Menu music is stopped, and the battle track chosen by mapid loops; ids other than 0, 1 and 2
	 * use the first track.
	 */
	public BattleScreen(Game game, int mapid, int zhenxingid,
			int zhenxingid_b, ArrayList<Integer> leixing_b, String selfname,
			String enmeyname, boolean isred) {
		super(game);
		this.game = game;
		instance = this;

		this.mapid = mapid;
		tool_list = HomeScreen.propList;

		this.isred = isred;
		this.selfname = selfname;
		this.emeryname = enmeyname;

		this.zhenxingid = zhenxingid;
		this.leixing_b = leixing_b;
		this.zhenxingid_b = zhenxingid_b;
		if (isred)
			zf = 2;
		else
			zf = 1;
		if (LoadingScreen.mainscreenMusic.res.isPlaying())
			LoadingScreen.mainscreenMusic.res.stop();
		if (LoadingScreen.backgroudMusic.res.isPlaying())
			LoadingScreen.backgroudMusic.res.stop();
		switch (this.mapid) {
		case 0:
			LoadingScreen.zhandou1.res.setLooping(true);
			LoadingScreen.zhandou1.res.play();
			break;
		case 1:
			LoadingScreen.zhandou2.res.setLooping(true);
			LoadingScreen.zhandou2.res.play();
			break;
		case 2:
			LoadingScreen.zhandou3.res.setLooping(true);
			LoadingScreen.zhandou3.res.play();
			break;
		default:
			LoadingScreen.zhandou1.res.setLooping(true);
			LoadingScreen.zhandou1.res.play();
			break;
		}

	}

	/**
	 * issend true means the local boats[current_id] hits the opponent's boats_b[behurt_id]; false
	 * means the reverse. A negative current_id is clamped to 0. Attack is scaled by the attacker's
	 * own attackbuf fields, and defence by the target instance's defensebuf fields.
	 */
	public int giveHurt(int behurt_id, boolean issend) {
		if (current_id < 0) {
			current_id = 0;
			System.out.println("这里currrent_id越界");
		}
		System.out.println("当前的攻击穿的号码：：：：：：：：：" + current_id);
		int hurtP = 0, current_attackP = 0, behurt_defenseP = 0, current_attackM = 0;
		int behurt_defenseM = 0;
		int hurtM = 0;
		if (issend) {
			current_attackP = (int) (boats[current_id].getInstance().attackP * boats[current_id].attackbufP);
			current_attackM = (int) (boats[current_id].getInstance().attackM * boats[current_id].attackbufM);
			behurt_defenseP = (int) (boats_b[behurt_id].getInstance().defenseP * boats_b[behurt_id]
					.getInstance().defensebufP);
			behurt_defenseM = (int) (boats_b[behurt_id].getInstance().defenseM * boats_b[behurt_id]
					.getInstance().defensebufM);

		} else {
			current_attackP = (int) (boats_b[current_id].getInstance().attackP * boats_b[current_id].attackbufP);
			current_attackM = (int) (boats_b[current_id].getInstance().attackM * boats_b[current_id].attackbufM);
			behurt_defenseP = (int) (boats[behurt_id].getInstance().defenseP * boats[behurt_id]
					.getInstance().defensebufP);
			behurt_defenseM = (int) (boats[behurt_id].getInstance().defenseM * boats[behurt_id]
					.getInstance().defensebufM);
		}

		// Each of the physical and magic parts is attack² / (attack + defence) in integer
		// division, and the two parts are summed. Example: attack 100 × 1.2 = 120 against defence
		// 80 gives 14400 / 200 = 72.
		hurtP = current_attackP * current_attackP
				/ (current_attackP + behurt_defenseP);
		hurtM = current_attackM * current_attackM
				/ (current_attackM + behurt_defenseM);
		int hurtT = hurtM + hurtP;
		return hurtT;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Ticking after the base render lets delayed actions fire on frame time.
	 */
	@Override
	public void render(float delta) {
		super.render(delta);
		timer.tick(delta);
	}

	/**
	 * Uses up one local step: it restarts the timer, decrements count and hides the marker at the
	 * new index, so 5 hides marker 4. The left-hand markers always belong to red, which is why the
	 * marker set depends on isred. On the last step it gives up control, refills count_b and sends
	 * sendNext after a 2-second delay.
	 */
	public void setCount() {
		System.err.println("自己的剩余步数count:" + count);
		if (count > 1) {
			time_label.start();
			count--;
			if (isred)
				self_tip[count].setVisible(false);
			else
				emery_tip[count].setVisible(false);
		} else {
			time_label.start();
			count--;
			if (isred)
				self_tip[count].setVisible(false);
			else
				emery_tip[count].setVisible(false);
			System.err.println("自己的最后步数count:" + count);
			count = 0;
			count_b = 5;
			setControl(false);
			timer.delay(new Runnable() {

				@Override
				public void run() {
					sendNext();
				}
			}, 2);
		}
	}

	public int getCountB() {
		return count_b;
	}

	/**
	 * Mirrors setCount for the opponent's steps and hides markers in the other set. On the last
	 * step it refills count to 5, but control only returns through receiveNextInf.
	 */
	public void setCountB() {
		System.out.println("对方步数：" + count_b);

		if (count_b > 1) {
			count_b--;
			time_label.start();
			if (isred)
				emery_tip[count_b].setVisible(false);
			else
				self_tip[count_b].setVisible(false);
		} else {
			time_label.start();
			count_b--;
			if (isred)
				emery_tip[count_b].setVisible(false);
			else
				self_tip[count_b].setVisible(false);
			System.out.println("对方最后步数：" + count_b);
			count_b = 0;
			count = 5;
		}
	}

	// 设置锚点状态
	public void setAnchorsUnVisiable(boolean b) {
		for (int j = 0; j < 5; j++) {
			for (int i = 0; i < 9; i++) {
				anchors2[j][i].setVisible(b);
			}
		}
	}

	/**
	 * Records the selected boat in the current_* fields, which gotoM, sendEmeryEffect and giveHurt
	 * read later, after first clearing any earlier highlights.
	 */
	public void setCurrentPos(int current_pos_x, int c_pos_y, int move_dis,
			int id, int type, int attack_dis) {
		setAnchorsUnVisiable(false);
		setgongji(false);
		this.current_pos_x = current_pos_x;
		this.current_pos_y = c_pos_y;
		this.current_move_dis = move_dis;
		this.current_id = id;
		this.current_type = type;
		this.current_attack_dis = attack_dis;
		getMoveList(current_pos_x, c_pos_y, move_dis, current_attack_dis);
	}

	/**
	 * All opponent boats are first reset to state 19, so only boats in range end up in state 15.
	 */
	private void getMoveList(int x, int y, int disM, int disA) {
		for (int i = 0; i < 5; i++) {
			boats_b[i].setState(19);
		}
		// 得到可移动的位置
		int a_min = x - disM >= 0 ? x - disM : 0;
		int a_max = x + disM <= 4 ? x + disM + 1 : 5;
		int b_min = y - disM >= 0 ? y - disM : 0;
		int b_max = y + disM <= 8 ? y + disM + 1 : 9;
		for (int i = a_min; i < a_max; i++) {
			for (int j = b_min; j < b_max; j++) {
				if (boats_m[i][j] == 0) {
					anchors2[i][j].setVisible(true);
				}
			}
		}
		// 得到可攻击的位置
		int c_min = x - disA >= 0 ? x - disA : 0;
		int c_max = x + disA <= 4 ? x + disA + 1 : 5;
		int d_min = y - disA >= 0 ? y - disA : 0;
		int d_max = y + disA <= 8 ? y + disA + 1 : 9;
		for (int i = c_min; i < c_max; i++) {
			for (int j = d_min; j < d_max; j++) {
				// Only codes 20 to 29, which are opponent boats, get an overlay; code % 20 gives
				// that boat's index in boats_b.
				if (boats_m[i][j] >= 20 && boats_m[i][j] < 30) {
					gongji[i][j].setVisible(true);
					boats_b[boats_m[i][j] % 20].setState(15);
				}
			}
		}
	}

	/**
	 * Needs middleGroup and the "gongji" animation, so onCreate calls it after both exist. Rows
	 * are flipped (4 − j) when reading Tools.TilePosition.
	 */
	public void drawMap_gongji() {
		for (int j = 0; j < 5; j++) {
			for (int i = 0; i < 9; i++) {
				float[] position = Tools.TilePosition[4 - j][i];
				gongji[j][i] = new BoatEffect(boatEffects.get("gongji"),
						res_boateffect.res.findRegion("gongji"));
				gongji[j][i].setPosition(45 + position[2], position[3] - 81);
				gongji[j][i].setCol(i);
				gongji[j][i].setRow(j);
				gongji[j][i].setVisible(false);
				gongji[j][i].setTouchable(Touchable.disabled);
				middleGroup.addActor(gongji[j][i]);
			}
		}

	}

	public void setgongji(boolean b) {
		for (int j = 0; j < 5; j++) {
			for (int i = 0; i < 9; i++) {
				gongji[j][i].setVisible(b);
			}
		}
	}

	/**
	 * Moves the selected boat to (x, y) and flips its facing when the column moves against its
	 * current direction. The grid and row/col are updated at once, while the slide animation
	 * starts after 0.2 s.
	 */
	public void gotoM(int x, int y) {
		current_goto_m_x = x;
		current_goto_m_y = y;
		isanchorsView = false;
		if (current_id < 0) {
			current_id = 0;
		}
		if (boats[current_id].getDir()) {
			if (current_goto_m_y - boats[current_id].getCol() < 0) {
				boats[current_id].nonshowDir();
			}
		} else {
			if (current_goto_m_y - boats[current_id].getCol() > 0) {
				boats[current_id].showDir();
			}
		}
		LoadingScreen.soundPool.play("soundeffect/huashui.ogg");
		// Travel takes 0.4 s per column crossed, or per row when the column does not change; a
		// diagonal move counts only columns. Example: col 2 to col 5 takes 1.2 s.
		float time = Math.abs(boats[current_id].getCol() - y) * 0.4f;
		if (time == 0) {
			time = Math.abs(boats[current_id].getRow() - x) * 0.4f;
		}
		boats[current_id].addAction(Actions.delay(
				0.2f,
				Actions.sequence(Actions.moveTo(
						anchors2[x][y].getX() + 40,
						anchors2[x][y].getY(), time))));
		// Clears the old cell before the boat's row and col are overwritten; the reverse order
		// would leave the boat marked at both cells.
		boats_m[boats[current_id].getRow()][boats[current_id].getCol()] = 0;
		boats[current_id].setRow(x);
		boats[current_id].setCol(y);
		boats_m[x][y] = current_id + 10;
		setAnchorsUnVisiable(false);
		setgongji(false);
		System.out.println(boats[current_id].getRow() + ""
				+ boats[current_id].getCol());
		// The position is read after setRow/setCol, so it already equals the destination;
		// receiverMoveInf reads only tox, toy and moveid.
		sendMoveInf(boats[current_id].getRow(), boats[current_id].getCol(), x,
				y, current_id);
		boats[current_id].setSmall();

	}

	public GameGroup getMiddleGroup() {
		return middleGroup;
	}

	/**
	 * Maps effect types 1 to 15 to region names in res_boateffect, matching the boatE keys loaded
	 * in onCreate; any other type falls back to "mao", like type 10.
	 */
	private String effectName(int type) {
		String name = "mao";

		switch (type) {
		case 1:
			name = "baozha";
			break;
		case 2:
			name = "chibang";
			break;
		case 3:
			name = "dianhuqiu";
			break;
		case 4:
			name = "dun";
			break;
		case 5:
			name = "huo";
			break;
		case 6:
			name = "jian";
			break;
		case 7:
			name = "jiantou";
			break;
		case 8:
			name = "jinbi";
			break;
		case 9:
			name = "langhua";
			break;
		case 10:
			name = "mao";
			break;
		case 11:
			name = "paodan";
			break;
		case 12:
			name = "shitou";
			break;
		case 13:
			name = "zuantou";
			break;
		case 14:
			name = "ball";
			break;
		case 15:
			name = "feidao";
			break;
		}
		return name;
	}

	/**
	 * A local attack (issend) sends the PK message first; the effect then plays once at the given
	 * stage position.
	 */
	public void giveEmeryEffect(final int type, float x, float y, boolean issend) {
		if (current_id < 0) {
			current_id = 0;
		}
		if (issend) {
			sendPKInf(current_id, current_behurtid);
		}
		BoatEffect effect = new BoatEffect(boatEffects.get("boatE" + type),
				res_boateffect.res.findRegion(effectName(type)));
		effect.setPosition(x, y);
		middleGroup.addActor(effect);

	}

	/**
	 * issend true means an opponent boat died locally. Its grid cell is cleared and its count
	 * drops. When none is left, the player gets 500 gold and one win, the game-over screen shows
	 * and the win is sent. The gold and win counters are strings parsed with Integer.valueOf.
	 */
	public void youlingDie(boolean issend, int id) {
		setAnchorsUnVisiable(false);
		setgongji(false);
		LoadingScreen.soundPool.play("soundeffect/siwang.ogg");
		if (issend) {

			boats_b[id].remove();
			boats_m[boats_b[id].getRow()][boats_b[id].getCol()] = 0;

			boatcount_b--;

			if (boatcount_b <= 0) {
				HomeScreen.setgold((Integer.valueOf(HomeScreen.user_gold) + 500)
						+ "");
				HomeScreen.setwin((Integer.valueOf(HomeScreen.user_win) + 1)
						+ "");
				gameover(true, false);
				sendWin();
			}
		} else {
			boats[id].remove();
			boats_m[boats[id].getRow()][boats[id].getCol()] = 0;
			boatcount--;
		}
	}

	/**
	 * Fires a projectile (type1) from the acting boat, the local one when issend, at stage point
	 * (tox, toy), then plays the impact effect (type2). Type1 14 is sent as a heal instead of a
	 * PK. isbuji aims the health-bar update at the attacker's own side.
	 */
	public void sendEmeryEffect(final int type1, final int type2,
			final float tox, final float toy, final boolean issend,final boolean isbuji) {

		System.out.println("dangqianweizhi:" + current_id);
		if (current_id < 0) {
			current_id = 0;
		}

		// The facing rule is the same in both branches: it turns the boat toward tox when the
		// target lies against its current direction.
		final Boat[] currentboat = issend ? boats : boats_b;
		if (isred) {
			if (currentboat[current_id].getDir()) {
				if (tox - currentboat[current_id].getX() < 0) {
					currentboat[current_id].nonshowDir();
				}
			} else {
				if (tox - currentboat[current_id].getX() > 0) {
					currentboat[current_id].showDir();
				}
			}
		} else {
			if (currentboat[current_id].getDir()) {
				if (tox - currentboat[current_id].getX() < 0) {
					currentboat[current_id].nonshowDir();
				}
			} else {
				if (tox - currentboat[current_id].getX() > 0) {
					currentboat[current_id].showDir();
				}
			}
		}
		if (issend) {
			if(type1!=14){
			System.out.println("current_id*******" + current_id);
			sendPKInf(current_id, current_behurtid);}
			else{
			sendBujiJiaXue(current_id,current_behurtid);
			}
		}
		currentboat[current_id].setSmall();
		setAnchorsUnVisiable(false);
		setgongji(false);
		// The projectile starts from the tile at current_pos_x/current_pos_y, which setCurrentPos
		// or the receive handlers must have set.
		float[] position = Tools.TilePosition[4 - current_pos_x][current_pos_y];
		final BoatEffect effect1 = new BoatEffect(boatEffects.get("boatE"
				+ type1), res_boateffect.res.findRegion(effectName(type1)));
		float x = position[2] + 41;
		float y = position[3] - 40;
		// atan only covers −90° to 90°, so 180° is added when the target is to the left. Example:
		// from (100, 100) to (50, 150) the slope is −1, which gives −45° and then 135°.
		float slope = (toy - y) / (tox - x);
		float dre = (float) (Math.atan(slope) / Math.PI * 180);
		if (tox - x < 0)
			dre += 180;
		LoadingScreen.soundPool.play("soundeffect/huogong.ogg");
		effect1.setPosition(x, 13 + y);
		effect1.setRotation(dre);

		middleGroup.addActor(effect1);
		effect1.playAction(0);
		effect1.setLoopCount(1);
		effect1.addAction(Actions.sequence(Actions.moveTo(tox, 15 + toy, 0.3f)));
		final BoatEffect effect2 = new BoatEffect(
				boatEffects.get("boatE" + type2),
				res_boateffect.res.findRegion(effectName(type2)));
		// These callbacks read current_behurtid and current_newhp when the animation ends, not
		// when this method was called, so those fields must still hold this attack's values.
		effect1.setCallback(new ArcticAction.ActionCallback() {

			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {

				// For a replayed remote attack, the acknowledgement is sent only once the
				// projectile lands.
				if (!issend)
					sendCanClick();
				LoadingScreen.soundPool.play("soundeffect/zhujiaoshoushang.ogg");
				effect2.setPosition(tox, toy - 1);
				middleGroup.addActor(effect2);
				effect2.playAction(0);
				effect2.setLoopCount(1);
				middleGroup.removeActor(effect1);
				if (issend)
					if(isbuji){
						boats[current_behurtid].hpBar.processTo(current_newhp);
					}else{
					boats_b[current_behurtid].hpBar.processTo(current_newhp);
					}
				else{
					if(isbuji){
						boats_b[current_behurtid].hpBar.processTo(current_newhp);
					}else{
					boats[current_behurtid].hpBar.processTo(current_newhp);
					}}
				return false;
			}
		});
		// The impact effect removes itself and resets the size of the boat at current_behurtid in
		// both fleets.
		effect2.setCallback(new ArcticAction.ActionCallback() {

			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				BattleScreen.getInstance().getMiddleGroup()
						.removeActor(effect2);
				boats[current_behurtid].setSmall();
				boats_b[current_behurtid].setSmall();
				return false;
			}
		});

	}

	/**
	 * Marks the game over and shows the win or lose image in winGroup. After 5 seconds it stops
	 * the battle music and pops this screen. isshao picks the second victory banner;
	 * receiveLoseInf passes it when the opponent surrenders.
	 */
	private void gameover(boolean iswin, boolean isshao) {
		isGameOver = true;
		winGroup.setSize(990, 570);
		Image winImage;
		if (iswin) {
			LoadingScreen.soundPool.play("soundeffect/shengliyinyue.ogg");
			winImage = new Image(res.res.findRegion("121"));
		} else {
			LoadingScreen.soundPool.play("soundeffect/shibaiyinyue.ogg");
			winImage = new Image(LoadingScreen.res.res.findRegion("122"));
		}
		winImage.setWidth((winImage.getWidth()));
		winGroup.addActor(winImage);
		layout.addActor(winGroup);
		winImage.setOrigin(winImage.getWidth() / 2, winImage.getHeight() / 2);
		if (iswin) {
			winImage.setPosition(winImage.getWidth() / 2 - 180, 150);
			HomeScreen.curFightWin += 1;
		} else {
			winImage.setPosition(winImage.getWidth() / 2 - 180, 230);
			HomeScreen.user_lose = (Integer.valueOf(HomeScreen.user_lose) + 1)
					+ "";
		}
		// The bounce sizes come from the image width at this moment: 20 % in 0.1 s, 110 % over 1
		// s, then back to 100 % in 0.3 s.
		winImage.addAction(Actions.sequence(Actions.sizeTo(
				winImage.getWidth() * 0.2f, winImage.getHeight() * 0.2f, 0.1f,
				Interpolation.bounceOut), Actions.sizeTo(
				winImage.getWidth() * 1.1f, winImage.getHeight() * 1.1f, 1,
				Interpolation.bounceOut), Actions.sizeTo(
				winImage.getWidth() * 1f, winImage.getHeight() * 1f, 0.3f,
				Interpolation.bounceOut)));

		if (iswin) {
			Image qianshuImage;
			if (!isshao)
				qianshuImage = new Image(res.res.findRegion("230"));
			else
				qianshuImage = new Image(res.res.findRegion("233"));
			qianshuImage.setPosition(-300, 380);
			qianshuImage.addAction(Actions.delay(2.2f,
					Actions.moveTo(200, 380, 1)));
			winGroup.addActor(qianshuImage);
		}
		winGroup.addAction(Actions.delay(5, Actions.run(new Runnable() {

			@Override
			public void run() {
				CloseMusic();
				game.pop();
			}
		})));
	}

	List<Anchor> anchors = new ArrayList<Anchor>();

	/**
	 * Must run before drawMap and getMoveList, which read anchors2; the anchors start hidden.
	 */
	public void drawMap_m() {
		for (int j = 0; j < 5; j++) {
			for (int i = 0; i < 9; i++) {
				float[] position = Tools.TilePosition[4 - j][i];
				anchors2[j][i] = new Anchor(20, false);
				anchors2[j][i].setPosition(position[2], position[3] - 80);
				anchors2[j][i].setCol(i);
				anchors2[j][i].setRow(j);
				anchors2[j][i].setVisible(false);
				middleGroup.addActor(anchors2[j][i]);
			}
		}
	}

	/**
	 * Turns the first five type codes into atlas region names; any other code becomes
	 * "huolongchuan". When isself is false, "_b" is appended to pick the mirrored art. The list
	 * needs at least five entries.
	 */
	public void getLeixing(ArrayList<Integer> leixing, String[] name,
			Boolean isself) {
		for (int i = 0; i < 5; i++) {
			switch (leixing.get(i)) {
			case 15:
				name[i] = "bujichuan";
				break;
			case 16:
				name[i] = "cichuan";
				break;
			case 17:
				name[i] = "toushichuan";
				break;
			case 18:
				name[i] = "paojian";
				break;
			case 19:
				name[i] = "changmaochuan";
				break;
			case 20:
				name[i] = "gongjian";
				break;
			case 21:
				name[i] = "huolongchuan";
				break;
			case 22:
				name[i] = "tujijian";
				break;
			default:
				name[i] = "huolongchuan";
				break;
			}
		}
		if (!isself) {
			for (int i = 0; i < 5; i++) {
				name[i] = name[i] + "_b";
			}

		}

	}

	/**
	 * Placement codes for the right-hand side, decoded as row = code / 9 and col = code % 9. Case
	 * 9 and the default put every boat in column 7 (7, 16, 25, 34, 43). Each case mirrors the same
	 * case of getZhenxing column-wise (col → 8 − col); for example, 34 is row 3, col 7, against
	 * 28, which is row 3, col 1.
	 */
	public void getZhenxing_b(int zhenxingid, int[] zhenxing) {
		switch (zhenxingid) {
		case 9:
			for (int i = 0; i < 5; i++)
				zhenxing[i] = i * 9 + 7;
			break;
		case 10:
			zhenxing[0] = 8;
			zhenxing[1] = 16;
			zhenxing[2] = 24;
			zhenxing[3] = 34;
			zhenxing[4] = 44;
			break;
		case 11:
			zhenxing[0] = 6;
			zhenxing[1] = 16;
			zhenxing[2] = 26;
			zhenxing[3] = 34;
			zhenxing[4] = 42;
			break;
		case 12:
			zhenxing[0] = 6;
			zhenxing[1] = 16;
			zhenxing[2] = 24;
			zhenxing[3] = 34;
			zhenxing[4] = 42;
			break;
		case 13:
			zhenxing[0] = 16;
			zhenxing[1] = 24;
			zhenxing[2] = 25;
			zhenxing[3] = 26;
			zhenxing[4] = 34;
			break;
		case 14:
			zhenxing[0] = 15;
			zhenxing[1] = 17;
			zhenxing[2] = 25;
			zhenxing[3] = 33;
			zhenxing[4] = 35;
			break;

		default:
			for (int i = 0; i < 5; i++)
				zhenxing[i] = i * 9 + 7;
			break;
		}
	}

	/**
	 * Placement codes for the left-hand side; case 9 and the default put every boat in column 1,
	 * at codes 1, 10, 19, 28 and 37.
	 */
	public void getZhenxing(int zhenxingid, int[] zhenxing) {
		switch (zhenxingid) {
		case 9:
			for (int i = 0; i < 5; i++)
				zhenxing[i] = i * 9 + 1;
			break;
		case 10:
			zhenxing[0] = 0;
			zhenxing[1] = 10;
			zhenxing[2] = 20;
			zhenxing[3] = 28;
			zhenxing[4] = 36;
			break;
		case 11:
			zhenxing[0] = 2;
			zhenxing[1] = 10;
			zhenxing[2] = 18;
			zhenxing[3] = 28;
			zhenxing[4] = 38;
			break;
		case 12:
			zhenxing[0] = 2;
			zhenxing[1] = 10;
			zhenxing[2] = 20;
			zhenxing[3] = 28;
			zhenxing[4] = 38;
			break;
		case 13:
			zhenxing[0] = 10;
			zhenxing[1] = 18;
			zhenxing[2] = 19;
			zhenxing[3] = 20;
			zhenxing[4] = 28;
			break;
		case 14:
			zhenxing[0] = 9;
			zhenxing[1] = 11;
			zhenxing[2] = 19;
			zhenxing[3] = 27;
			zhenxing[4] = 29;
			break;

		default:
			for (int i = 0; i < 5; i++)
				zhenxing[i] = i * 9 + 1;
			break;
		}
	}

	/**
	 * Builds the boat subclass for type codes 15 to 22; unknown codes give a HuolongBoat.
	 */
	public Boat getBoat(int type, ArcticAction.Anim[] root, TextureRegion tr, String owner,
			int id) {
		Boat boat;
		switch (type) {
		case 15:
			boat = new BujichuanBoat(root, tr, owner, id, false);
			break;
		case 16:
			boat = new CichuanBoat(root, tr, owner, id, false);
			break;
		case 17:
			boat = new ToushichuanBoat(root, tr, owner, id, false);
			break;
		case 18:
			boat = new PaojianBoat(root, tr, owner, id, false);
			break;
		case 19:
			boat = new ChangmaochuanBoat(root, tr, owner, id, false);
			break;
		case 20:
			boat = new GongjianBoat(root, tr, owner, id, false);
			break;
		case 21:
			boat = new HuolongBoat(root, tr, owner, id, false);
			break;
		case 22:
			boat = new TujijianBoat(root, tr, owner, id, false);
			break;
		default:
			boat = new HuolongBoat(root, tr, owner, id, false);
			break;
		}
		return boat;
	}

	public boolean isred;

	/**
	 * Red places its fleet on the left-hand codes with plain art and turns it with showDir;
	 * otherwise it uses the right-hand codes and "_b" art. Each boat sets its grid cell to 10 + i,
	 * and starts in boat state 14.
	 */
	public void drawMap(boolean isred) {
		if (isred) {
			getLeixing(leixing, leixingname, true);
			getZhenxing(zhenxingid, zhenxing);
		} else {
			getLeixing(leixing, leixingname, false);
			getZhenxing_b(zhenxingid, zhenxing);
		}

		for (int i = 0; i < 5; i++) {
			int a = zhenxing[i] / 9;
			int b = zhenxing[i] % 9;
			boats_m[a][b] = 10 + i;
			float[] position = Tools.TilePosition[4 - a][b];
			TextureRegion roleRegion = new TextureRegion(
					res_role.res.findRegion(leixingname[i]));

			boats[i] = getBoat(leixing.get(i),
					myRoles.get("boat" + leixing.get(i)), roleRegion, "a", i);
			boats[i].setCol(b);
			boats[i].setRow(a);

			boats[i].setPosition(40 + position[2], position[3] - 80);
			if (isred) {
				boats[i].showDir();
			}

			boats[i].setListener(true);
			boats[i].getInstance().boatstate = 14;
			middleGroup.addActor(boats[i]);
		}

	}

	/**
	 * Places the opponent on the side opposite the local fleet. Grid codes are 20 + i and the
	 * starting boat state is 19; boats are turned with showDir only when the local side is not
	 * red.
	 */
	public void drawMap_b(boolean isred) {

		if (isred) {
			getLeixing(leixing_b, leixingname_b, false);
			getZhenxing_b(zhenxingid_b, zhenxing_b);
		} else {
			getLeixing(leixing_b, leixingname_b, true);
			getZhenxing(zhenxingid_b, zhenxing_b);
		}

		for (int i = 0; i < 5; i++) {
			int a = zhenxing_b[i] / 9;
			int b = zhenxing_b[i] % 9;
			boats_m[a][b] = 20 + i;
			float[] position = Tools.TilePosition[4 - a][b];

			TextureRegion roleRegion = new TextureRegion(
					res_role.res.findRegion(leixingname_b[i]));

			boats_b[i] = getBoat(leixing_b.get(i),
					myRoles.get("boat" + leixing_b.get(i)), roleRegion, "a", i);
			boats_b[i].getInstance().boatstate = 19;
			boats_b[i].setCol(b);
			boats_b[i].setRow(a);

			boats_b[i].setListener(true);
			if (!isred) {
				boats_b[i].showDir();
			}

			boats_b[i].setPosition(40 + position[2], position[3] - 80);
			middleGroup.addActor(boats_b[i]);
		}

	}

	/**
	 * Order matters here: animations are loaded and the grid is cleared before any drawing.
	 * middleGroup must exist before drawMap_m, and anchors must exist before the fleets and
	 * overlays are added.
	 */
	@Override
	protected void onCreate() {
		super.onCreate();

		myRoles.put("boat15", ArcticAction.load("zd/bujichuan.arc"));
		myRoles.put("boat16", ArcticAction.load("zd/cichuan.arc"));
		myRoles.put("boat17", ArcticAction.load("zd/toushichuan.arc"));
		myRoles.put("boat18", ArcticAction.load("zd/paojian.arc"));
		myRoles.put("boat19", ArcticAction.load("zd/changmaochuan.arc"));
		myRoles.put("boat20", ArcticAction.load("zd/gongjian.arc"));
		myRoles.put("boat21", ArcticAction.load("zd/huolongchuan.arc"));
		myRoles.put("boat22", ArcticAction.load("zd/tujijian.arc"));

		boatEffects.put("boatE1", ArcticAction.load("boatEffect/baozha.arc"));
		boatEffects.put("boatE2", ArcticAction.load("boatEffect/chibang.arc"));
		boatEffects.put("boatE3",
				ArcticAction.load("boatEffect/dianhuqiu.arc"));
		boatEffects.put("boatE4", ArcticAction.load("boatEffect/dun.arc"));
		boatEffects.put("boatE5", ArcticAction.load("boatEffect/huo.arc"));
		boatEffects.put("boatE6", ArcticAction.load("boatEffect/jian.arc"));
		boatEffects.put("boatE7", ArcticAction.load("boatEffect/jiantou.arc"));
		boatEffects.put("boatE8", ArcticAction.load("boatEffect/jinbi.arc"));
		boatEffects.put("boatE9", ArcticAction.load("boatEffect/langhua.arc"));
		boatEffects.put("boatE10", ArcticAction.load("boatEffect/mao.arc"));
		boatEffects.put("boatE11", ArcticAction.load("boatEffect/paodan.arc"));
		boatEffects.put("boatE12", ArcticAction.load("boatEffect/shitou.arc"));
		boatEffects.put("boatE13", ArcticAction.load("boatEffect/zuantou.arc"));
		boatEffects.put("boatE14", ArcticAction.load("boatEffect/ball.arc"));
		boatEffects.put("boatE15", ArcticAction.load("boatEffect/feidao.arc"));

		boatEffects.put("gongji", ArcticAction.load("boatEffect/gongji.arc"));
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 9; j++) {
				boats_m[i][j] = 0;
			}
		}
		regions_icon = new TextureRegion[] {
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz1")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz2")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz3")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz4")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz5")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz6")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz7")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz8")), };

		regions_boats = new TextureRegion[] {
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz15")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz16")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz17")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz18")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz19")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz20")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz21")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz22")), };

		stage = new BackgroudStage(960, 540, false);
		System.out.println("地图编号：" + mapid);

		layout = new Group(res_bg.res.findRegion("warmap0" + mapid));
		HorizontalGroup topGroup = new HorizontalGroup();
		topGroup.setMargin(-20);
		Group selfGroup, emeryGroup;
		// Both branches use the same two banner regions; only the labels and images placed in them
		// differ.
		if (isred) {
			selfGroup = new Group(res.res.findRegion("117"));
			emeryGroup = new Group(res.res.findRegion("118"));
		} else {
			selfGroup = new Group(res.res.findRegion("117"));
			emeryGroup = new Group(res.res.findRegion("118"));
		}
		selftipGroup = new Group();
		emerytipGroup = new Group();

		Label self_name_label = new Label(selfname);
		Label emery_name_label = new Label(emeryname);
		self_name_label.setFontScale(0.8f);
		emery_name_label.setFontScale(0.8f);

		// All step markers start hidden; setControlini reveals those of the side that starts.
		self_tip = new Image[5];
		for (int i = 0; i < 5; i++) {
			self_tip[i] = new Image(res.res.findRegion("119"));
			self_tip[i].setPosition(i * 36, 6);
			selftipGroup.addActor(self_tip[i]);
			self_tip[i].setVisible(false);
		}
		emery_tip = new Image[5];
		for (int i = 0; i < 5; i++) {
			emery_tip[i] = new Image(res.res.findRegion("119"));
			emery_tip[i].setPosition(i * 36, 6);
			emerytipGroup.addActor(emery_tip[i]);
			emery_tip[i].setVisible(false);
		}
		selftipGroup.setPosition(230, 41);
		selfGroup.addActor(selftipGroup);
		emerytipGroup.setPosition(40, 41);
		emeryGroup.addActor(emerytipGroup);

		Image wofangImage = new Image(res.res.findRegion("203"));
		Image difangImage = new Image(res.res.findRegion("202"));

		// When the local side is not red, the names and side images are swapped between the
		// banners. The left banner and its markers therefore always belong to red, and setCount,
		// setControl and setControlini choose marker sets accordingly.
		if (isred) {

			self_name_label.setPosition(90, 45);
			emery_name_label.setPosition(230, 45);
			selfGroup.addActor(self_name_label);
			emeryGroup.addActor(emery_name_label);

			selfGroup.addActor(wofangImage);
			emeryGroup.addActor(difangImage);
			wofangImage.setPosition(13, 4);
			difangImage.setPosition(375, 4);
		} else {

			self_name_label.setPosition(230, 45);
			emery_name_label.setPosition(90, 45);
			selfGroup.addActor(emery_name_label);
			emeryGroup.addActor(self_name_label);

			emeryGroup.addActor(wofangImage);
			selfGroup.addActor(difangImage);

			difangImage.setPosition(13, 4);
			wofangImage.setPosition(375, 4);
		}
		Group timeGroup = new Group(res.res.findRegion("120"));
		// On timeout both counters are reset and control is dropped; only the side that held
		// control sends sendNext, so the opponent's timer alone never passes the turn.
		time_label.setTimerCallback(new Timer.TimerCallback() {

			@Override
			public void callback() {
				count = 0;
				count_b = 5;
				System.err.println(iscontrol);
				if (iscontrol) {
					sendNext();
				}
				setControl(false);
			}
		});
		timeGroup.addActor(time_label);
		time_label.start();
		time_label
				.setPosition(timeGroup.getWidth() / 2 - 10,
						timeGroup.getHeight() / 2 + 6);

		topGroup.addActor(selfGroup);
		topGroup.addActor(timeGroup);
		topGroup.addActor(emeryGroup);

		TextButton btn_wancheng = new TextButton(res.res.findRegion("114"),
				"buy");

		TextButton btn_caidan = new TextButton(res.res.findRegion("115"), "buy");

		final Group toolTotalGroup = new Group(res.res.findRegion("116"));
		toolTotalGroup.setTouchable(Touchable.childrenOnly);
		toolGroup = new HorizontalGroup();
		toolGroup.setTouchable(Touchable.childrenOnly);

		Props props;
		// Real props are named by their index in tool_list, so changeToolBG can find them with
		// findActor(pos + "").
		for (int i = 0; i < tool_list.size(); i++) {
			props = new Props(tool_list.get(i), i);
			props.setY(-10);
			props.isAI = false;
			toolGroup.addActor(props);
			props.setName(i + "");
		}
		// Empty slots fill the bar up to 10 and are named with a "k" suffix, so lookups by plain
		// index never match them.
		for (int i = 0; i < 10 - tool_list.size(); i++) {
			props = new Props(0, tool_list.size() + i);
			props.setY(-10);
			props.isAI = false;
			toolGroup.addActor(props);
			props.setName(i + "k");
		}
		toolTotalGroup.addActor(toolGroup);
		toolGroup.setX(toolTotalGroup.getWidth() / 2 - toolGroup.getWidth() / 2);
		final VerticalGroup bottomGroupTotal = new VerticalGroup();
		bottomGroupTotal.setTouchable(Touchable.childrenOnly);
		final Group middle_btn = new Group(res.res.findRegion("152"));
		final TextButton btn_middle = new TextButton("", "jt");
		// Slides the bottom tool bar out of view and back
		btn_middle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				if (isbottomVisible) {
					// Hides the bottom bar by sliding it down by the tool panel's height, and
					// slides it back to 0 on the next click.
					bottomGroupTotal.addAction(Actions.sequence(Actions
							.moveTo(0, -toolTotalGroup.getHeight(), 0.3f)));
					isbottomVisible = false;
				} else {
					bottomGroupTotal.addAction(Actions.sequence(Actions.moveTo(
							0, 0, 0.3f)));
					isbottomVisible = true;
				}
			}
		});
		btn_middle.setPosition(middle_btn.getWidth() / 2
				- btn_middle.getWidth() / 2, 0);
		middle_btn.addActor(btn_middle);

		bottomGroupTotal.setMargin(-2);
		bottomGroupTotal.addActor(middle_btn);
		bottomGroupTotal.addActor(toolTotalGroup);
		bottomGroupTotal.addActor(btn_wancheng);
		bottomGroupTotal.addActor(btn_caidan);
		btn_caidan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				BattleMessDialog.make(game, res.res.findRegion("72"), false)
						.show(stage);
			}
		});

		middle_btn.setPosition(bottomGroupTotal.getWidth() / 2
				- middle_btn.getWidth() / 2, 65);
		btn_caidan.setPosition(960 - 120, 8);
		toolTotalGroup.setPosition(0, 0);
		btn_wancheng.setPosition(10, 8);
		middleGroup = new GameGroup();
		// The playfield gets the height left after the top and bottom bars, minus 10 pixels.
		middleGroup.setSize(960, 540 - topGroup.getHeight()
				- bottomGroupTotal.getHeight() - 10);
		drawMap_m();
		drawMap(isred);
		drawMap_b(isred);
		drawMap_gongji();

		Wave wave1 = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
		Wave wave2 = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
		Wave wave3 = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
		Wave wave4 = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
		Wave wave5 = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
		Wave wave6 = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
		Wave[] wave = { wave1, wave2, wave3, wave4, wave5 ,wave6};
		wave[0].setPosition(-10, -70);
		wave[1].setPosition(-10, 16);
		wave[2].setPosition(-10, 103);
		wave[3].setPosition(-10, 182);
		wave[4].setPosition(-10, 263);

		// Only the first five waves go into the playfield; the sixth is placed behind the top bar.
		for (int i = 0; i < 5; i++) {
			wave[i].setTouchable(Touchable.disabled);
			middleGroup.addActor(wave[i]);
		}
		for (int i = 0; i < 5; i++) {
			// Waves start 0.5 s apart and bob ±10 px horizontally and ±1 px vertically, 2 s each
			// way, around the position taken when the action was built.
			wave[i].addAction(Actions.delay(i * 0.5f, Actions.forever(Actions
					.sequence(Actions.moveTo(wave[i].getX() + 10,
							wave[i].getY() + 1, 2),
							Actions.moveTo(wave[i].getX() - 10,
									wave[i].getY() - 1, 2)))));
		}
		// Holds the grid codes 10 to 14 of the local boats.
		alist = new ArrayList<Integer>();

		for (int i = 0; i < 5; i++) {
			alist.add(10 + i);
		}

		Group topTotalGroup = new Group();
		topTotalGroup.addActor(wave[5]);
		topTotalGroup.addActor(topGroup);
		topGroup.setPosition(0, topTotalGroup.getHeight() - topGroup.getHeight());
		// 340 − 480 puts the top wave 140 px below the top group's origin.
		wave[5].setPosition(-10,340-480);
		wave[5].addAction(Actions.delay(2.5f, Actions.forever(Actions.sequence(Actions.moveTo(wave[5].getX() + 10,
				wave[5].getY() + 1, 2),
				Actions.moveTo(wave[5].getX() - 10,
						wave[5].getY() - 1, 2)))));
		topTotalGroup.setPosition(0, 540 - topTotalGroup.getHeight());
		middleGroup.setPosition(0, bottomGroupTotal.getHeight() - 135);
		layout.addActor(topTotalGroup);
		layout.addActor(middleGroup);
		layout.addActor(bottomGroupTotal);
		// The coin animation is given zf and plays twice in the centre of the playfield.
		CoinEffect coin = new CoinEffect(boatEffects.get("boatE8"),
				res_boateffect.res.findRegion("jinbi"), zf,false);
		coin.setPosition(middleGroup.getWidth() / 2,
				middleGroup.getHeight() / 2);
		coin.setLoopCount(2);
		middleGroup.addActor(coin);
		stage.addActor(layout);
		addStage(stage);
		addProcessor(stage);

		// Ends the turn early, but only while the local side holds control.
		btn_wancheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				if (iscontrol) {
					count = 0;
					count_b = 5;
					setControl(false);
					System.err.println(iscontrol);
					sendNext();
				}

			}
		});
		// Red starts with control, but its clicks are enabled only after 3 seconds; the other side
		// waits for receiveNext.
		if (zf == 2) {
			setControlini(true);

			timer.delay(new Runnable() {

				@Override
				public void run() {
					isCanClick = true;
				}
			}, 3);
		} else {
			setControlini(false);
			isCanClick = false;
		}
	}

	/**
	 * Restores or highlights the prop at slot pos; positions that match no real prop, such as −1,
	 * find nothing and are ignored.
	 */
	public void changeToolBG(boolean isclick, int pos) {

		System.out.println("1当前道具位置号:" + pos);
		if (isclick) {
			Props prop = (Props) toolGroup.findActor(pos + "");
			if (prop != null) {
				prop.isAI = false;
				System.out.println("2当前道具位置号:" + pos);
				prop.setClick();
			}

		} else {
			Props prop = (Props) toolGroup.findActor(pos + "");
			if (prop != null) {
				prop.isAI = false;
				System.out.println("3当前道具位置号:" + pos);
				prop.setNonClick();
			}
		}
	}

	public static BattleScreen getInstance() {
		return instance;
	}

	public BackgroudStage getBackGroud() {
		return stage;
	}

	/**
	 * Marks the tutorial flag in HomeScreen after the base loading step.
	 */
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		HomeScreen.isteach = "1";

		return false;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		this.State = state;
	}

	public Props currentProps;
	/**
	 * current_proppos is −1 while no prop slot is selected.
	 */
	public int current_proppos = -1, propid =0;

	/**
	 * issend true is a local use: currentProps must be set, and its slot is marked used. For a
	 * replay, current_behurtid and current_newhp come from the message. Prop 6 hits the other
	 * fleet; every other prop acts on the user's own fleet, and unknown ids act like prop 1.
	 */
	public void useporp(int propid, boolean issend) {
		if (issend)
			changeToolBG(false, current_proppos);
		if (tool_list.contains(propid)) {
			// The cast makes List.remove delete the value propid rather than the element at that
			// index, and only its first occurrence.
			tool_list.remove((Object) (propid));
		}
		Boat[] boat;
		Boat[] boat2;
		if (issend) {
			boat = boats;
			boat2 = boats_b;
			if (currentProps != null) {
				currentProps.setNonClick();
			}

			currentProps.setUser();
			currentProps = null;
		} else {
			boat = boats_b;
			boat2 = boats;
		}
		switch (propid) {
		case 1:
			prop_daoqiang(current_behurtid, boat);
			break;
		case 2:
			prop_hailuo(current_behurtid, boat);
			boat[current_behurtid].setHpbar(0, issend);
			boat[current_behurtid].hpBar.processTo(current_newhp);
			break;
		case 3:
			prop_shanbei(current_behurtid, boat);
			boat[current_behurtid].setHpbar(0, issend);
			boat[current_behurtid].hpBar.processTo(current_newhp);
			break;
		case 4:
			prop_haidaomao(current_behurtid, boat);
			break;
		case 5:
			prop_zhenzhu(current_behurtid, boat);

			break;
		case 6:
			prop_shuilei(current_behurtid, boat2);

			break;
		case 7:
			prop_haojiao(current_behurtid, boat);
			boat[current_behurtid].setHpbar(0, issend);
			boat[current_behurtid].hpBar.processTo(current_newhp);
			break;
		case 8:
			prop_haishenxiang(current_behurtid, boat);

			break;
		default:
			prop_daoqiang(current_behurtid, boat);
			break;
		}
		// After a local use the result is sent, and both fleets are reset to their idle states 14
		// and 19.
		if (issend) {
			sendPropInf(propid, true, current_behurtid);
			setBoatState(14, boats);
			setBoatState(19, boats_b);
		}
	}

	/**
	 * Sets both attack multipliers to 1.2; setting them again does not stack, and giveHurt and
	 * hurt read them.
	 */
	public void prop_daoqiang(final int current_id, final Boat[] boat) {
		boat[current_id].attackbufP = 1.2f;
		boat[current_id].attackbufM = 1.2f;
		boat[current_id].AddMaozi(1);
		final BoatEffect effect = new BoatEffect(boatEffects.get("boatE6"),
				res_boateffect.res.findRegion(effectName(6)));
		effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
		effect.setLoopCount(3);
		middleGroup.addActor(effect);
		effect.setCallback(new ArcticAction.ActionCallback() {

			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				middleGroup.removeActor(effect);
				boat[current_id].setSmall();
				return false;
			}
		});
	}

	/**
	 * Raises the maximum hp by 10 % and heals 10 % of the old maximum, capped at the new maximum.
	 * Example: hp 1000 and gamehp 600 become 1100 and 700.
	 */
	public void prop_hailuo(final int current_id, final Boat[] boat) {
		boat[current_id].defensebufP = 1.2f;
		boat[current_id].AddMaozi(2);
		boat[current_id].gamehp = boat[current_id].gamehp + (int) (boat[current_id].hp * 0.1);
		boat[current_id].hp *= 1.1;
		if (boat[current_id].gamehp > boat[current_id].hp)
			boat[current_id].gamehp = boat[current_id].hp;

		final BoatEffect effect = new BoatEffect(boatEffects.get("boatE4"),
				res_boateffect.res.findRegion(effectName(4)));
		effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
		effect.setLoopCount(3);
		middleGroup.addActor(effect);
		effect.setCallback(new ArcticAction.ActionCallback() {

			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				middleGroup.removeActor(effect);
				boat[current_id].setSmall();
				return false;
			}
		});
	}

	/**
	 * Same hp rule as prop_hailuo, but it buffs magic defence instead.
	 */
	public void prop_shanbei(final int current_id, final Boat[] boat) {
		boat[current_id].defensebufM = 1.2f;
		boat[current_id].gamehp = boat[current_id].gamehp + (int) (boat[current_id].hp * 0.1);
		boat[current_id].hp *= 1.1;
		if (boat[current_id].gamehp > boat[current_id].hp)
			boat[current_id].gamehp = boat[current_id].hp;
		boat[current_id].AddMaozi(3);
		final BoatEffect effect = new BoatEffect(boatEffects.get("boatE4"),
				res_boateffect.res.findRegion(effectName(4)));
		effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
		effect.setLoopCount(3);
		middleGroup.addActor(effect);
		effect.setCallback(new ArcticAction.ActionCallback() {

			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				middleGroup.removeActor(effect);
				boat[current_id].setSmall();
				return false;
			}
		});
	}

	/**
	 * Adds 1 to temporaryBufHurt, so repeated uses stack.
	 */
	public void prop_haidaomao(final int current_id, final Boat[] boat) {
		boat[current_id].temporaryBufHurt += 1;
		System.out.println("************" + boat[current_id].temporaryBufHurt);
		boat[current_id].AddMaozi(4);
		timer.delay(new Runnable() {

			@Override
			public void run() {
				boat[current_id].setSmall();
			}
		}, 0.5f);
	}

	/**
	 * Heals half of the maximum hp, capped. Example: gamehp 700 of 1000 would reach 1200, so it
	 * becomes 1000. The bar moves to current_newhp from the message, not to this value.
	 */
	public void prop_zhenzhu(final int current_id, final Boat[] boat) {
		if (boat[current_id].gamehp + boat[current_id].hp / 2 < boat[current_id].hp) {
			boat[current_id].gamehp = boat[current_id].gamehp + boat[current_id].hp / 2;
		} else {
			boat[current_id].gamehp = boat[current_id].hp;
		}
		LoadingScreen.soundPool.play("soundeffect/jiaxue.ogg");
		final BoatEffect effect = new BoatEffect(boatEffects.get("boatE2"),
				res_boateffect.res.findRegion(effectName(2)));
		effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
		effect.setLoopCount(3);

		Label label = new Label("加血");
		label.setColor(Color.GREEN);
		label.setPosition(-30, 50);
		label.addAction(Actions.sequence(Actions.moveTo(-30, 130, 1)));
		label.setScaleX(-1);
		effect.addActor(label);
		middleGroup.addActor(effect);
		boat[current_id].setHpbar(0, true);
		boat[current_id].hpBar.processTo(current_newhp);
		effect.setCallback(new ArcticAction.ActionCallback() {

			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				middleGroup.removeActor(effect);
				boat[current_id].setSmall();
				return false;
			}
		});
	}

	/**
	 * The ripple plays at the target boat, and the shared current_newhp is applied to every hit
	 * boat.
	 */
	public void prop_shuilei(final int current_id, final Boat[] boat) {
		final BoatEffect effect = new BoatEffect(boatEffects.get("boatE9"),
				res_boateffect.res.findRegion(effectName(9)));
		effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
		effect.setLoopCount(1);
		middleGroup.addActor(effect);
		// Base code of the hit side (10 or 20) on the map grid
		int chazhi = boats_m[boat[current_id].getRow()][boat[current_id]
				.getCol()]
				- boats_m[boat[current_id].getRow()][boat[current_id]
						.getCol()] % 10;
		// Hits the 3 × 3 block around the mine, clamped to the grid and including its own cell.
		// Each cell of the hit side (chazhi to chazhi + 9) is treated as boat index value - chazhi.
		shuileiHurt(boat[current_id].getRow(), boat[current_id].getCol(),
				1, boat, chazhi);
		effect.setCallback(new ArcticAction.ActionCallback() {

			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				middleGroup.removeActor(effect);
				boat[current_id].setSmall();
				return false;
			}
		});

	}

	/**
	 * Raises the maximum hp by 25 % and heals 25 % of the old maximum, capped at the new maximum.
	 */
	public void prop_haojiao(final int current_id, final Boat[] boat) {
		boat[current_id].AddMaozi(7);
		boat[current_id].gamehp = boat[current_id].gamehp + (int) (boat[current_id].hp * 0.25);
		boat[current_id].hp *= 1.25;
		if (boat[current_id].gamehp > boat[current_id].hp)
			boat[current_id].gamehp = boat[current_id].hp;
		timer.delay(new Runnable() {

			@Override
			public void run() {
				boat[current_id].setSmall();
			}
		}, 0.5f);
	}

	/**
	 * Heals 500 capped at the maximum hp and updates the bar from the new ratio. Example: gamehp
	 * 800 of 1000 shows 80. It also adds 2 to temporaryBufHurt.
	 */
	public void prop_haishenxiang(final int current_id, final Boat[] boat) {
		boat[current_id].AddMaozi(8);
		if (boat[current_id].gamehp + 500 < boat[current_id].hp) {
			boat[current_id].gamehp += 500;
		} else {
			boat[current_id].gamehp = boat[current_id].hp;
		}
		int newhp = (int) (boat[current_id].gamehp * 100.0f / boat[current_id].hp);
		boat[current_id].hpBar.processTo(newhp);
		boat[current_id].temporaryBufHurt = boat[current_id].temporaryBufHurt + 2;
		timer.delay(new Runnable() {

			@Override
			public void run() {
				boat[current_id].setSmall();
			}
		}, 0.5f);
	}

	/**
	 * Uses the same formula as giveHurt, but attacker and target both come from the one array
	 * passed in, and defence buffs are not applied.
	 */
	public int hurt(int behurt_id, Boat[] boat) {

		int current_attackP = (int) (boat[current_id].getInstance().attackP * boat[current_id].attackbufP);
		int current_attackM = (int) (boat[current_id].getInstance().attackM * boat[current_id].attackbufM);
		int behurt_defenseP = boat[behurt_id].getInstance().defenseP;
		int behurt_defenseM = boat[behurt_id].getInstance().defenseM;

		int hurtP = current_attackP * current_attackP
				/ (current_attackP + behurt_defenseP);
		int hurtM = current_attackM * current_attackM
				/ (current_attackM + behurt_defenseM);
		int hurtT = hurtM + hurtP;
		return hurtT;
	}

	/**
	 * Start-of-battle version of setControl; it neither resets boat sizes nor changes isCanClick.
	 */
	public void setControlini(boolean b) {
		time_label.start();
		iscontrol = b;

		if (iscontrol) {
			if (isred) {
				for (int i = 0; i < 5; i++) {
					self_tip[i].setVisible(true);
					emery_tip[i].setVisible(false);
				}
			} else {
				for (int i = 0; i < 5; i++) {
					emery_tip[i].setVisible(true);
					self_tip[i].setVisible(false);
				}
			}
		} else {
			setAnchorsUnVisiable(false);
			setgongji(false);
			if (isred) {
				for (int i = 0; i < 5; i++) {
					emery_tip[i].setVisible(true);
					self_tip[i].setVisible(false);
				}
			} else {
				for (int i = 0; i < 5; i++) {
					self_tip[i].setVisible(true);
					emery_tip[i].setVisible(false);
				}
			}
		}

	}

	/**
	 * Restarts the timer, shrinks every boat and shows the markers of the side now holding the
	 * turn. Gaining control also enables clicks, and losing it clears all highlights.
	 */
	public void setControl(boolean b) {
		time_label.start();
		iscontrol = b;
		for (int i = 0; i < 5; i++) {
			boats[i].setSmall();
			boats_b[i].setSmall();
		}
		if (iscontrol) {
			isCanClick = true;
			if (isred) {
				for (int i = 0; i < 5; i++) {
					self_tip[i].setVisible(true);
					emery_tip[i].setVisible(false);
				}
			} else {
				for (int i = 0; i < 5; i++) {
					emery_tip[i].setVisible(true);
					self_tip[i].setVisible(false);

				}
			}

		} else {
			setAnchorsUnVisiable(false);
			setgongji(false);
			if (isred) {
				for (int i = 0; i < 5; i++) {

					emery_tip[i].setVisible(true);
					self_tip[i].setVisible(false);
				}
			} else {
				for (int i = 0; i < 5; i++) {

					self_tip[i].setVisible(true);
					emery_tip[i].setVisible(false);
				}
			}
		}
	}

	public void setBoatState(int state, Boat[] boat) {
		for (int i = 0; i < 5; i++) {
			boat[i].boatstate = state;
		}
	}

	/**
	 * Clamps a 3 × 3 block around (x, y). Example: row 0, col 8 covers rows 0 to 1 and cols 7 to
	 * 8. Every hit boat's bar is set with 150 and the side flag chazhi == 20.
	 */
	public void shuileiHurt(int x, int y, int dis, Boat[] boat, int chazhi) {
		int a_min = x - 1 >= 0 ? x - 1 : 0;
		int a_max = x + 1 <= 4 ? x + 1 + 1 : 5;
		int b_min = y - 1 >= 0 ? y - 1 : 0;
		int b_max = y + 1 <= 8 ? y + 1 + 1 : 9;
		for (int i = a_min; i < a_max; i++) {
			for (int j = b_min; j < b_max; j++) {
				System.out.println("周围的情况：" + boats_m[i][j]);
				if (boats_m[i][j] >= chazhi && boats_m[i][j] < chazhi + 10) {
					boat[boats_m[i][j] - chazhi].setHpbar(150, chazhi == 20);
					boat[boats_m[i][j] - chazhi].hpBar.processTo(current_newhp);
				}
			}
		}
	}

	/**
	 * Carries the prop, its target and the resulting hp percentage, so the receiver can replay it
	 * through useporp without recomputing.
	 */
	public void sendPropInf(int propid, boolean isuseself, int boatid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("propid", propid);
			obj.put("isuseself", isuseself);
			obj.put("boatid", boatid);
			obj.put("current_newhp", current_newhp);

			obj.put("username", selfname);
			obj.put("receiver", emeryname);

			game.send("sendProp", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects out-of-range ids, replays the prop on the opponent's fleet, counts an opponent step
	 * and acknowledges.
	 */
	@Request("receiveProp")
	public void receivePropInf(@SrcParam JSONObject src,
			@Param("boatid") int boatid, @Param("propid") int propid,
			@Param("current_newhp") int current_newhp) {
		if (!isBoatIndex(boatid)) {
			return;
		}
		this.current_behurtid = boatid;
		this.current_newhp = current_newhp;
		useporp(propid, false);
		setCountB();
		sendCanClick();
	}

	public void sendMoveInf(int x, int y, int tox, int toy, int moveid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("x", x);
			obj.put("y", y);
			obj.put("tox", tox);
			obj.put("toy", toy);
			obj.put("moveid", moveid);

			obj.put("receiver", emeryname);

			game.send("sendMove", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing field prints the exception and leaves that value at 0. tox is checked as a row and
	 * toy as a column before the move is replayed.
	 */
	@Request("receiveMove")
	public void receiverMoveInf(@SrcParam JSONObject src) {
		int tox = 0;
		int toy = 0;
		int moveid = 0;
		try {
			tox = src.getInt("tox");
			toy = src.getInt("toy");
			moveid = src.getInt("moveid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!isBoatIndex(moveid) || tox < 0 || tox >= boats_m.length
				|| toy < 0 || toy >= boats_m[tox].length) {
			return;
		}
		receiverMove(tox, toy, moveid);
		setCountB();
	}

	/**
	 * Replays an opponent move the way gotoM does, but without the 0.2 s delay and with grid code
	 * 20 + moveid; the acknowledgement is sent only after the slide ends.
	 */
	public void receiverMove(final int tox, final int toy, final int moveid) {
		if (boats_b[moveid].getDir()) {
			if (toy - boats_b[moveid].getCol() < 0) {
				boats_b[moveid].nonshowDir();
			}
		} else {
			if (toy - boats_b[moveid].getCol() > 0) {
				boats_b[moveid].showDir();
			}
		}
		boats_m[boats_b[moveid].getRow()][boats_b[moveid].getCol()] = 0;
		float time = Math.abs(boats_b[moveid].getCol() - toy) * 0.4f;
		if (time == 0) {
			time = Math.abs(boats_b[moveid].getRow() - tox) * 0.4f;
		}
		RunnableAction runactionAction = new RunnableAction();

		boats_b[moveid].addAction(Actions.sequence(
				Actions.moveTo(anchors2[tox][toy].getX() + 40,
						anchors2[tox][toy].getY(), time), runactionAction));
		runactionAction.setRunnable(new Runnable() {

			@Override
			public void run() {
				sendCanClick();
			}
		});
		boats_b[moveid].setRow(tox);
		boats_b[moveid].setCol(toy);
		boats_m[tox][toy] = 20 + moveid;
		setAnchorsUnVisiable(false);
		setgongji(false);
	}

	/**
	 * current_type travels with the attack so the receiver can choose the same effect.
	 */
	public void sendPKInf(int current_id, int behurtid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("currentid", current_id);
			obj.put("behurtid", behurtid);
			obj.put("current_type", current_type);

			obj.put("receiver", emeryname);

			game.send("sendPK", obj);
			System.out.println("发送PK数据" + current_id + "  &&&&&&&" + behurtid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the shared fields that sendEmeryEffect will read. The projectile origin is the
	 * attacker's cell in boats_b, and the local target handles the hit through behurt(false).
	 */
	@Request("receivePK")
	public void receivePKInf(@SrcParam JSONObject src,
			@Param("currentid") int currentid,
			@Param("behurtid") int behurtid,
			@Param("current_type") int current_type) {
		System.out.println("这里接收来自对方的pk数据");
		if (!isBoatIndex(currentid) || !isBoatIndex(behurtid)) {
			return;
		}
		this.current_type = current_type;
		current_id = currentid;

		current_behurtid = behurtid;

		current_pos_x = boats_b[currentid].getRow();
		current_pos_y = boats_b[currentid].getCol();
		System.out.println("current_id############:" + current_id + "   "
				+ behurtid);

		boats[behurtid].behurt(false);
	}

	public void sendNext() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("receiver", emeryname);

			game.send("sendNext", obj);
			System.out.println("发送NExt数据");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the turn with a full five steps and acknowledges the handover.
	 */
	@Request("receiveNext")
	public void receiveNextInf(@SrcParam JSONObject src) {
		System.out.println("这里接收来自对方的next数据");
		count = 5;
		setControl(true);
		sendCanClick();
	}

	public void sendWin() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("receiver", emeryname);
			obj.put("winner", selfname);
			game.send("sendWin", obj);
			System.out.println("发送Win数据");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The opponent won, so the local side shows the defeat screen.
	 */
	@Request("receiveWin")
	public void receiveWinInf(@SrcParam JSONObject src) {
		System.out.println("这里接收来自对方的win数据");
		gameover(false, false);
	}

	/**
	 * Surrenders at once: the opponent is told, the music is switched and the screen is popped
	 * without a game-over display.
	 */
	public void sendLose() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("receiver", emeryname);
			obj.put("loser", selfname);
			game.send("sendLoseClose", obj);
			System.out.println("发送自己认输数据");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CloseMusic();

		game.pop();
	}

	/**
	 * Stops all three battle tracks, whichever is playing, and resumes the main menu music.
	 */
	public void CloseMusic() {
		LoadingScreen.zhandou1.res.stop();
		LoadingScreen.zhandou2.res.stop();
		LoadingScreen.zhandou3.res.stop();

		LoadingScreen.mainscreenMusic.res.play();
	}

	/**
	 * isGameOver keeps a late surrender from awarding 50 gold or showing the victory screen a
	 * second time.
	 */
	@Request("receiveLoseClose")
	public void receiveLoseInf(@SrcParam JSONObject src) {
		System.out.println("这里接收来自对方的自己认输数据");
		if (!isGameOver) {
			HomeScreen.setgold((Integer.valueOf(HomeScreen.user_gold) + 50)
					+ "");
			gameover(true, true);
		}
	}

	public void sendBujiJiaXue(int current_id, int behurtid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("receiver", emeryname);
			obj.put("current_id", current_id);
			obj.put("behurtid", behurtid);
			game.send("sendBujiJiaXue", obj);

			System.out.println("发送补给船加血数据");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replays an opponent heal. current_type 14 matches the heal projectile type in
	 * sendEmeryEffect, and the healed boat is in the opponent's own fleet.
	 */
	@Request("receiveBeiBuji")
	public void receiveBujiInf(@SrcParam JSONObject src,
			@Param("current_id") int current_id,
			@Param("behurtid") int behurtid) {
		System.out.println("这里接收来自对方的beijiaxue数据");
		if (!isBoatIndex(current_id) || !isBoatIndex(behurtid)) {
			return;
		}
		this.current_id = current_id;
		current_type = 14;
		current_behurtid = behurtid;

		current_pos_x = boats_b[current_id].getRow();
		current_pos_y = boats_b[current_id].getCol();
		boats_b[behurtid].beibuji(false);
		sendCanClick();
	}

	/**
	 * Checks an id against both fleets before any received value is used as an index.
	 */
	private boolean isBoatIndex(int id) {
		return id >= 0 && id < boats.length && id < boats_b.length;
	}

	private int prizecount = 0;

	/**
	 * Each prize label is placed 40 px lower than the one before: the first sits at y = 110 and
	 * the second at y = 70. Unknown ids leave the text suffix empty.
	 */
	@Request("receivePrize")
	public void receivePrize(@SrcParam JSONObject src,
			@Param("prizeid") int prizeid) {
		System.out.println("这里接收来自对方的receivePrize数据");

		prizecount++;
		String aString = "";
		switch (prizeid) {
		case 1:
			aString = "一起去酒吧闹事吧";
			break;
		case 2:
			aString = "打架为什么不叫上我！";
			break;
		case 3:
			aString = "什么叫战争狂人？";
			break;
		case 4:
			aString = "殴打小盆友~";
			break;
		case 5:
			aString = "将这群杂鱼轰飞！";
			break;
		case 6:
			aString = "同胜利女神恋爱~";
			break;
		case 7:
			aString = "一往无前";
			break;
		case 8:
			aString = "白银守护者";
			break;
		case 9:
			aString = "水晶守护者";
			break;
		case 10:
			aString = "喝到天昏地暗！";
			break;

		}
		Label label = new Label("恭喜完成任务" + aString);
		label.setPosition(480 - label.getWidth() / 2 - 100, 150 - prizecount
				* 40);
		winGroup.addActor(label);
	}

	/**
	 * Tells the opponent that the local replay of its action has finished, which sets its
	 * isCanClick.
	 */
	public void sendCanClick() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("receiver", emeryname);
			obj.put("sender", selfname);

			game.send("sendCanClick", obj);
			System.out.println("发送sendCanClick数据");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("receiveCanClick")
	public void receiveCanClick(@SrcParam JSONObject src) {
		System.out.println("这里接收来自对方的receiveCanClick数据");
		isCanClick = true;
	}

	boolean isGameOver;
	/**
	 * 2 for the red side and 1 otherwise.
	 */
	public int zf;
	/**
	 * Built when the object is created, from the static res; gameover sizes it and adds it to
	 * layout, and receivePrize adds labels to it.
	 */
	Group winGroup = new Group(res.res.findRegion("25"));

	@Override
	public void onClick(Actor actor) {
	}
}
