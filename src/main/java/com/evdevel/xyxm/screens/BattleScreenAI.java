/*
 * Runs a single-player naval battle on a 5-row by 9-column board against a computer-controlled
 * side. onCreate loads the animations, builds the top bar, the prop bar and the board, and places
 * five boats per side from formation tables. Board occupancy lives in boats_m (0 empty, 10 + index
 * for boats, 20 + index for boats_b), and every move, attack scan and death reads or updates it.
 * The player spends up to five steps, counted down by setCount; when they run out, the countdown
 * fires or the finish button is pressed, aiMove queues five AI actions on a Timer that render
 * advances each frame. Each AI action attacks the first player boat in range or moves to the first
 * free cell, and youlingDie ends the battle through gameover when one side has no boats left.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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
import game.evdevel.Actor.ToushichuanBoat;
import game.evdevel.Actor.TujijianBoat;
import game.evdevel.Stage.BackgroudStage;
import game.evdevel.Stage.Wave;
import game.evdevel.Tasks.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 描述:    战斗部屏幕类 AI
 */
public class BattleScreenAI extends BaseScreen implements ResManager.ResLoadListener, OnClickListener {
    
    /**
     * Screen states stored through setState and read through getState; no method of this class
     * branches on them.
     */
    public static final int STATE_WAITING = 10;//等待

    public static final int STATE_SAIZHI = 11;//掷骰子
    public static final int STATE_INITHEROS = 12;//初始化水手
    public static final int STATE_FIGHT = 13;//战斗

    public static final int STATE_PROP_SELF = 17;//道具刷新，操作自己

    public static final int STATE_PROP_EMERY = 18;//道具刷新，操作对方

    /**
     * Last constructed screen, returned by getInstance; effect callbacks in this class reach the
     * board through it.
     */
    private static BattleScreenAI instance;

    private BackgroudStage stage;
    public Group layout;
    private Division menubg;

    private Table table;
    private Table table2;

    /**
     * Board layer holding the boats, waves, anchors, attack markers and flying effects; onCreate
     * sets its size from the space the top and bottom bars leave free.
     */
    private GameGroup middleGroup;//中间地图

    public static Res<TextureAtlas> res = LoadingScreen.res;
    public Res<TextureAtlas> res_bg = LoadingScreen.res_bg;//背景资源
    public Res<TextureAtlas> res_icon = LoadingScreen.res_icon;//战斗图标资源
    private Res<TextureAtlas> res_role = LoadingScreen.res_role;//解图后的战船资源
    public Res<TextureAtlas> res_zd = LoadingScreen.res_zd;//战斗资源
    public Res<TextureAtlas> res_boateffect = LoadingScreen.res_boateffect;//船效果资源
    /**
     * Boat animations keyed "boat" plus the type code 15 to 22, filled in onCreate and read by
     * drawMap and drawMap_b with the same key form.
     */
    private Map<String, ArcticAction.Anim[]> myRoles = new HashMap<String, ArcticAction.Anim[]>();
    /**
     * Effect animations keyed "boatE" plus the effect code 1 to 15, plus "gongji"; the numbering
     * matches effectName, so callers look up an animation and its atlas region by the same code.
     */
    private Map<String, ArcticAction.Anim[]> boatEffects = new HashMap<String, ArcticAction.Anim[]>();
    private Res<Skin> skin;

    private TextureAtlas.AtlasRegion[] bgRegions;//船底座
    private TextureRegion[] regions2;
    private TextureRegion[] regions_icon = new TextureRegion[8];//甲板船图标
    private TextureRegion[] regions_boats = new TextureRegion[8];//海上船图标
    /**
     * Prop ids the player owns; the constructor points this at HomeScreen.propList itself, so
     * removals in useporp change that shared list too.
     */
    public List<Integer> tool_list = new ArrayList<Integer>();//当前所拥有的道具
    private List<Image> tool_img_list = new ArrayList<Image>();

    /**
     * Player side boats, indexed 0 to 4; index plus 10 is the boat's code in boats_m. A dead boat
     * is removed from the stage but its array slot is not cleared.
     */
    public Boat[] boats = new Boat[5];//存放船得数组
    /**
     * Computer side boats, indexed 0 to 4; index plus 20 is the boat's code in boats_m.
     */
    public Boat[] boats_b = new Boat[5];//存放船得数组
    /**
     * Occupancy grid, rows 0 to 4 by columns 0 to 8: 0 is empty, 10 to 14 a boat from boats, 20 to
     * 24 a boat from boats_b. Range scans test the wider bands 10 to 19 and 20 to 29.
     */
    private int[][] boats_m = new int[5][9];//五行九列船的状态
    private Label[][] boats_mL = new Label[5][9];//五行九列船的状态

    /**
     * Cell of the acting boat and its move range, written by setCurrentPos and choosePK;
     * sendEmeryEffect starts its projectile from this cell.
     */
    private int current_pos_x, current_pos_y, current_move_dis;
    /**
     * current_id indexes the acting boat, with -1 for none; giveHurt, giveHurtAI, hurt, gotoM and
     * sendEmeryEffect reset a negative value to 0 before indexing. current_behurtid and
     * current_newhp are not assigned in this class: they are read when an attack or prop lands, as
     * the target index and the value passed to hpBar.processTo.
     */
    public int current_type, current_attack_dis, current_behurtid, current_id = -1, current_newhp;// 当前战船的信息
    private int current_goto_m_x, current_goto_m_y;
    private int State = STATE_WAITING, index;

    /**
     * Attack markers, one per board cell, shown over computer boats that the selected boat can
     * reach.
     */
    private BoatEffect[][] gongji = new BoatEffect[5][9];//攻击提示线

    /**
     * Result overlay, built from the static res at construction; gameover adds the win or lose
     * image to it and receivePrize stacks task labels on it.
     */
    Group winGroup = new Group(res.res.findRegion("25"));//显示胜利失败
    private Image curImage;//当前选中水手
    private Image back;//地图背景
    HorizontalGroup toolGroup;//道具条
    public Props currentProps;//当前被使用的道具
    final game.evdevel.Actor.Timer time_label = new game.evdevel.Actor.Timer();
    public int propid = 0, current_proppos = -1;
    /**
     * Steps left for the player (count) and for the computer side (count_b); each side gets five
     * per turn, and self_tip and emery_tip show one image per remaining step.
     */
    private int count = 5, count_b = 5;//双方控制人数
    private int usepropcount = 0;
    private int prizecount = 0;//成就数量
    /**
     * iscontrol gates the finish button; setControl and setControlini switch it together with the
     * step images.
     */
    public boolean isanchorsView = false, iscontrol = true;//该地图点是否显示,自己是否可以操作
    public int zf;// 为2时己方先操作
    public Game game;
    private int mapid;
    private int zhenxingid, zhenxingid_b;//阵型id


    /**
     * Living boats per side; a side is finished only when its counter reaches 0 and its id list is
     * empty.
     */
    private int boatcount = 5, boatcount_b = 5;
    /**
     * Delayed tasks run only while render ticks this timer, so they pause when the screen is not
     * rendered; gameover clears all pending tasks.
     */
    private Timer timer = new Timer();//延时任务计时器
    /**
     * Ids of living computer boats, from which aiMove draws; youlingDie removes an id when that
     * boat dies, as it does for boatList on the player side.
     */
    public List<Integer> boatBList = new ArrayList();
    public List<Integer> boatList = new ArrayList();
    public boolean isred = true;
    public boolean isCanClick = false;
    private String selfname, emeryname;//双方用户名
    /**
     * The five computer boat ids drawn for the next AI turn; a draw may repeat an id, so one boat
     * can act several times in one turn.
     */
    int currentR1, currentR2, currentR3, currentR4, currentR5;//当前要移动的数
    /**
     * Formation cell indexes 0 to 44 for the computer side; row = index / 9 and column = index %
     * 9.
     */
    private int[] zhenxing_b = new int[5];//位置0-44
    private String[] leixingname_b = new String[5];//船名
    /**
     * Player boat type codes, taken by reference from HomeScreen.chuanList; drawMap reads its
     * first five entries.
     */
    ArrayList<Integer> leixing = HomeScreen.chuanList;//种类

    /**
     * Computer boat type codes, filled by the constructor with 15, 16, 17, 18 and 20.
     */
    ArrayList<Integer> leixing_b = new ArrayList<Integer>();//种类

    private int[] zhenxing = new int[5];//位置0-44
    private String[] leixingname = new String[5];//船名
    /**
     * Move markers, one per cell; gotoM and gotoMAI use a marker's position as the point a moving
     * boat slides to.
     */
    private Anchor[][] anchors2 = new Anchor[5][9];//五行九列船的锚标尺
    List<Anchor> anchors = new ArrayList<Anchor>();
    List<Integer> alist;
    Random random = new Random();
    int r = 0;
    Group selftipGroup, emerytipGroup;
    private boolean isbottomVisible = true;

    /**
     * Step images, five per side, hidden one at a time as steps are spent.
     */
    Image[] self_tip, emery_tip;//自己和对方剩余步数提示

    
    /**
     * 描述:   构造方法
     */
    public BattleScreenAI(Game game, int mapid, int zhenxingid, int zhenxingid_b, String selfname, String enmeyname) {

        super(game);
        this.game = game;
        instance = this;
        this.mapid = mapid;
        // Both id lists start with all five boats alive, ids 0 to 4.
        for (int i = 0; i < 5; i++) {

            boatBList.add(i);
        }
        for (int i = 0; i < 5; i++) {

            boatList.add(i);
        }
         // Shares the home screen's prop list rather than copying it.
         tool_list = HomeScreen.propList;
        // Fixed computer fleet: types 15 to 18, then 20.
        for (int i = 15; i < 19; i++) {
            leixing_b.add(i);
        }
        leixing_b.add(20);
        // The player's name comes from HomeScreen.user_loginname and the opponent's from
        // enmeyname.
        this.selfname = HomeScreen.user_loginname;
        this.emeryname = enmeyname;
        this.zhenxingid = zhenxingid;
        this.zhenxingid_b = zhenxingid_b;
        // zf of 2 makes onCreate give the player the first turn.
        this.zf = 2;

        // Stops the menu tracks so only the battle track plays.
        if (LoadingScreen.mainscreenMusic.res.isPlaying()) {
            LoadingScreen.mainscreenMusic.res.stop();
        }
        if (LoadingScreen.backgroudMusic.res.isPlaying()) {
            LoadingScreen.backgroudMusic.res.stop();
        }

        // Picks the looping battle track by map: maps 0, 1 and 2 each have their own track and any
        // other id uses the first.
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
     * Puts every boat of the given array into state 20, the state getMoveBujiList gives to
     * friendly boats inside a buji ship's range.
     */
    public void setBujiChuan(Boat[] boat) {

        for (int i = 0; i < 5; i++) {

            boat[i].setState(20);
        }
    }

    /**
     * Damage from the selected player boat boats[current_id] to boats_b[behurt_id]. Each of the
     * physical (P) and magic (M) parts is attack squared over (attack + defense), with attack and
     * defense each scaled by their buff and truncated to int; the two parts are added.
     */
    public int giveHurt(int behurt_id) {
        if (current_id < 0) {
            System.out.println("这里边缘越界2");
            current_id = 0;
        }
        // 取攻防数据
        int current_attackP = (int) (boats[current_id].getInstance().attackP * boats[current_id].attackbufP);
        int current_attackM = (int) (boats[current_id].getInstance().attackM * boats[current_id].attackbufM);

        int behurt_defenseP = (int) (boats_b[behurt_id].getInstance().defenseP * boats_b[behurt_id].getInstance().defensebufP);
        int behurt_defenseM = (int) (boats_b[behurt_id].getInstance().defenseM * boats_b[behurt_id].getInstance().defensebufM);
        // Example: attack 100 and defense 50 give 10000 / 150 = 66 after integer division, and
        // equal attack and defense give half the attack. If both values of one part are 0, the
        // division throws ArithmeticException.
        int hurtP = current_attackP * current_attackP / (current_attackP + behurt_defenseP);
        int hurtM = current_attackM * current_attackM / (current_attackM + behurt_defenseM);
        int hurtT = hurtM + hurtP;
        return hurtT;

    }

    /**
     * Same formula as giveHurt, with the sides chosen by isAIPeople: true means an attacker from
     * boats against a target in boats_b, false means an attacker from boats_b against a target in
     * boats. current_id indexes the attacker and behurt_id the target, each in its own array.
     */
    public int giveHurtAI(int behurt_id, boolean isAIPeople) {
        if (current_id < 0) {
            current_id = 0;
            System.out.println("这里越界3");
        }

        int current_attackP, current_attackM, behurt_defenseP, behurt_defenseM;
        if (isAIPeople) {

            // 取攻防数据
            current_attackP = (int) (boats[current_id].getInstance().attackP * boats[current_id].attackbufP);
            current_attackM = (int) (boats[current_id].getInstance().attackM * boats[current_id].attackbufM);

            behurt_defenseP = (int) (boats_b[behurt_id].getInstance().defenseP * boats_b[behurt_id].getInstance().defensebufP);
            behurt_defenseM = (int) (boats_b[behurt_id].getInstance().defenseM * boats_b[behurt_id].getInstance().defensebufM);
        } else {
            // 取攻防数据
            current_attackP = (int) (boats_b[current_id].getInstance().attackP * boats_b[current_id].attackbufP);
            current_attackM = (int) (boats_b[current_id].getInstance().attackM * boats_b[current_id].attackbufM);

            behurt_defenseP = (int) (boats[behurt_id].getInstance().defenseP * boats[behurt_id].getInstance().defensebufP);
            behurt_defenseM = (int) (boats[behurt_id].getInstance().defenseM * boats[behurt_id].getInstance().defensebufM);
        }

        int hurtP = current_attackP * current_attackP / (current_attackP + behurt_defenseP);
        int hurtM = current_attackM * current_attackM / (current_attackM + behurt_defenseM);
        int hurtT = hurtM + hurtP;
        return hurtT;

    }

    public int getCount() {
        return count;
    }

    /**
     * Besides drawing, advances the delay timer by the frame time; every delayed AI action and the
     * delayed click unlock depend on this.
     */
    public void render(float delta) {
        super.render(delta);
        timer.tick(delta);// 驱动Timer中的延时任务
    }

    // 自己走一步，步数减一，用完后轮到AI

    public void setCount() {

        System.err.println("自己的剩余步数count:" + count);
        // With steps left after this one, for example count 5, the count drops to 4 and
        // self_tip[4] is hidden, so the tips vanish from the right. Each step also restarts the
        // countdown.
        if (count > 1) {

            time_label.start();// 倒计时归0
            count--;

            self_tip[count].setVisible(false);
        } else {

            time_label.start();// 倒计时归0
            count--;

            // On the last step count ends at 0 (clamped if it was already 0 on entry) and
            // self_tip[0] is hidden; the computer then gets a fresh five steps and its turn
            // starts.
            if (count <= 0) {
                count = 0;
            }

            self_tip[count].setVisible(false);
            System.err.println("自己的最后步数count:" + count);
            count = 0;
            count_b = 5;
            setControl(false);// 若没有步数，则将自己设置为不可操作并将对方设置为可操作
            aiMove();
        }
    }

    /**
     * Queues one computer turn on timer: the five boats are drawn at a delay of 1, the five
     * actions run at 2, 4, 6, 8 and 10, each followed by setCountB, and control returns to the
     * player at 12. All delays count from this call, so the actions are spaced two timer units
     * apart.
     */
    public void aiMove() {
        timer.delay(new Runnable() {

            public void run() {
                r = boatBList.size();
                // 在随机范围内分别取值，得到五个移动数
                if (r > 0) {
                    // Each pick is uniform over the living ids in boatBList; if the list is empty,
                    // the picks from the previous turn stay as they were.
                    currentR1 = boatBList.get(random.nextInt(r));
                    currentR2 = boatBList.get(random.nextInt(r));
                    currentR3 = boatBList.get(random.nextInt(r));
                    currentR4 = boatBList.get(random.nextInt(r));
                    currentR5 = boatBList.get(random.nextInt(r));
                }
            }
        }, 1);

        System.out.println("boatBList的船的长度" + r);
        System.err.println("第1个数:" + currentR1);
        System.err.println("第2个数:" + currentR2);
        System.err.println("第3个数:" + currentR3);
        System.err.println("第4个数:" + currentR4);
        System.err.println("第5个数:" + currentR5);
        timer.delay(new Runnable() {
            public void run() {
                System.out.println("第次1");
                // controlAI reads currentR1 when this task runs, after the task at delay 1 has
                // filled it.
                controlAI(currentR1);
                setCountB();
            }
        }, 2);
        timer.delay(new Runnable() {
            public void run() {

                controlAI(currentR2);
                setCountB();

            }
        }, 4);
        timer.delay(new Runnable() {
            public void run() {

                controlAI(currentR3);
                setCountB();

            }
        }, 6);
        timer.delay(new Runnable() {
            public void run() {

                controlAI(currentR4);
                setCountB();

            }
        }, 8);
        timer.delay(new Runnable() {
            public void run() {

                controlAI(currentR5);
                setCountB();

            }
        }, 10);
        timer.delay(new Runnable() {
            public void run() {

                // The last setCountB has already reset the player's steps to 5; this task restores
                // input and restarts the countdown.
                setControl(true);// AI走完，自己重新可操作
                time_label.start();

            }
        }, 12);

    }

    // 取对方可操作的步数
    public int getCountB() {
        return count_b;
    }

    // 对方走一步，步数减一
    public void setCountB() {
        // Mirror of setCount for the computer side: count_b drops and emery_tip[count_b] is
        // hidden. On its last step it resets the player's count to 5 but does not hand back
        // control; the final task in aiMove does that.
        System.out.println("对方步数：" + count_b);
        if (count_b > 1) {
            time_label.start();// 倒计时归0
            count_b--;
            emery_tip[count_b].setVisible(false);

        } else {

            time_label.start();// 倒计时归0
            count_b--;

            if (count_b <= 0) {
                count_b = 0;
            }

            emery_tip[count_b].setVisible(false);
            count_b = 0;

            System.out.println("对方最后步数：" + count_b);
            count = 5;
        }

    }

    /**
     * Sets all 45 anchors to the given visibility; callers pass false to clear the move markers.
     */
    public void setAnchorsUnVisiable(boolean visible) {// 锚标尺去除显示

        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < 9; i++) {
                anchors2[j][i].setVisible(visible);
            }
        }
    }

    /**
     * Switches the prop slot named pos to its selected or unselected look. Slots with no owned
     * prop carry a "k" suffix, so a lookup by plain index finds only owned slots, and a miss does
     * nothing.
     */
    public void changeToolBG(boolean isclick, int pos) {

        if (isclick) {
            Props prop = (Props) toolGroup.findActor(pos + "");
            if (prop != null) {
                prop.isAI = true;
                prop.setClick();
            }

        } else {
            Props prop = (Props) toolGroup.findActor(pos + "");
            if (prop != null) {
                prop.isAI = true;
                prop.setNonClick();
            }
        }
    }

    // 设定点中船的所有锚显示状态
    public void setCurrentPos(int c_pos_x, int c_pos_y, int c_move_dis, int id, int type, boolean isbuji, int c_att_dis) {
        // Runs when a player boat is selected: clears every marker, puts all computer boats back
        // to state 19, stores the boat's cell and ranges, then marks the cells it can reach.
        setAnchorsUnVisiable(false);// 所有锚标尺不显示

        setgongji(false);
        setBoatState(19, boats_b);// 之前标记的敌船不再可攻击
        current_pos_x = c_pos_x;
        current_pos_y = c_pos_y;
        current_move_dis = c_move_dis;
        current_id = id;
        current_type = type;

        current_attack_dis = c_att_dis;
        
        // A buji ship uses one square range both for moving and for acting on other boats; every
        // other ship has separate move and attack squares.
        if (isbuji)
            getMoveBujiList(current_pos_x, current_pos_y, current_move_dis);
        else
            getMoveList(current_pos_x, current_pos_y, current_move_dis, current_attack_dis);

    }

    /**
     * Both ranges are squares clipped to the board, so diagonal cells count at the same distance
     * as straight ones. Empty cells in the move square get a visible anchor; computer boats in the
     * attack square get a visible attack marker and state 15.
     */
    private void getMoveList(int x, int y, int disM, int disA) {
        // 移动
        int a_min = 0, a_max = 0, b_min = 0, b_max = 0, c_min = 0, c_max = 0, d_min = 0, d_max = 0;

        // Example: x = 1 and disM = 2 give rows 0 to 3 (x - 2 is clipped to 0, and x + 3 stays
        // under 5); y = 7 and disM = 2 give columns 5 to 8. The max bounds are exclusive.
        a_min = x - disM >= 0 ? x - disM : 0;
        a_max = x + disM <= 4 ? x + disM + 1 : 5;
        b_min = y - disM >= 0 ? y - disM : 0;
        b_max = y + disM <= 8 ? y + disM + 1 : 9;

        for (int i = a_min; i < a_max; i++) {
            for (int j = b_min; j < b_max; j++) {
                if (boats_m[i][j] == 0) {
                    anchors2[i][j].setVisible(true);// 这里是锚标尺显示
                }
            }
        }

        // 攻击
        c_min = x - disA >= 0 ? x - disA : 0;
        c_max = x + disA <= 4 ? x + disA + 1 : 5;
        d_min = y - disA >= 0 ? y - disA : 0;
        d_max = y + disA <= 8 ? y + disA + 1 : 9;

        for (int i = c_min; i < c_max; i++) {
            for (int j = d_min; j < d_max; j++) {
                // Codes 20 to 29 mark computer boats, and the code minus 20 is the boats_b index.
                if (boats_m[i][j] >= 20 && boats_m[i][j] < 30) {

                    gongji[i][j].setVisible(true);// 这里是敌船显示
                    boats_b[boats_m[i][j] - 20].setState(15);// 15 攻击 对方
                }
            }
        }
    }

    // 取其他可移动到的点

    private void getMoveBujiList(int x, int y, int dis) {
        // 布吉
        int a_min = 0, a_max = 0, b_min = 0, b_max = 0;

        // For a buji ship a single square of radius dis decides everything: empty cells get
        // anchors, computer boats get attack markers and state 15, and player boats get state 20.
        // The ship's own cell lies inside the square, so the ship also goes to state 20.
        a_min = x - dis >= 0 ? x - dis : 0;
        a_max = x + dis <= 4 ? x + dis + 1 : 5;
        b_min = y - dis >= 0 ? y - dis : 0;
        b_max = y + dis <= 8 ? y + dis + 1 : 9;

        for (int i = a_min; i < a_max; i++) {
            for (int j = b_min; j < b_max; j++) {
                if (boats_m[i][j] == 0) {
                    anchors2[i][j].setVisible(true);// 这里是锚标尺显示
                } else if (boats_m[i][j] >= 20 && boats_m[i][j] < 30) {

                    gongji[i][j].setVisible(true);// 这里是敌船显示
                    boats_b[boats_m[i][j] - 20].setState(15);// 15 攻击 对方
                } else if (boats_m[i][j] >= 10 && boats_m[i][j] < 20) {
                    boats[boats_m[i][j] - 10].setState(20);// 20 布吉 自己
                }
            }
        }

    }

    /**
     * Moves the selected player boat to cell (c_g_m_x, c_g_m_y): turns it to face the move, slides
     * it there, updates boats_m at once, then clears the selection. A negative current_id is reset
     * to 0 first.
     */
    public void gotoM(int c_g_m_x, int c_g_m_y) {
        current_goto_m_x = c_g_m_x;
        current_goto_m_y = c_g_m_y;
        isanchorsView = false;

        if (current_id < 0) {
            System.out.println("这里越界4");
            current_id = 0;
        }

        // 马船朝向
        if (boats[current_id].getDir()) {// 马船向左
            if (current_goto_m_y - boats[current_id].getCol() < 0) {// 如果往左走了
                boats[current_id].nonshowDir();// 马船向右

            }

        } else {// 马船向右
            if (current_goto_m_y - boats[current_id].getCol() > 0) {// 如果往右走了
                boats[current_id].showDir();// 马船向左
            }

        }
        boats[current_id].setSmall();// 移动到新位置，并设置状态变为静止
        LoadingScreen.soundPool.play("soundeffect/huashui.ogg");// 水声
        float time = 0;// 用时
        // Slide time is 0.4 per column crossed, or 0.4 per row when the column does not change:
        // column 2 to 5 takes 1.2 seconds, and row 1 to 3 in one column takes 0.8. For a diagonal
        // move only the columns count.
        time = 0.4f * Math.abs(boats[current_id].getCol() - current_goto_m_y);
        if (time == 0) {
            time = 0.4f * Math.abs(boats[current_id].getRow() - current_goto_m_x);
        }
        System.out.println("运动速度" + time);
        RunnableAction runactionAction = new RunnableAction();
        // After a 0.2 second pause the boat slides to the anchor's x + 40 and the anchor's y;
        // anchors sit 80 below the tile point, while drawMap places boats 79 below it. When the
        // slide ends, the runnable sets isCanClick so clicks are allowed again.
        boats[current_id].addAction(Actions.delay(0.2f, Actions.sequence(Actions.moveTo(anchors2[c_g_m_x][c_g_m_y].getX() + 40, anchors2[c_g_m_x][c_g_m_y].getY(), time), runactionAction)));

        runactionAction.setRunnable(new Runnable() {

            public void run() {
                isCanClick = true;
            }
        });

        // 改变地图状态

        boats_m[boats[current_id].getRow()][boats[current_id].getCol()] = 0;
        // The grid is updated before the slide finishes: the old cell was cleared just above and
        // the new cell gets current_id + 10, so later scans already see the boat at its
        // destination.
        boats[current_id].setRow(current_goto_m_x);
        boats[current_id].setCol(current_goto_m_y);
        boats_m[c_g_m_x][c_g_m_y] = current_id + 10;
        setAnchorsUnVisiable(false);
        setgongji(false);
        System.out.println(boats[current_id].getRow() + "" + boats[current_id].getCol());
        // Clears the selection, so the next action must pick a boat again.
        current_id = -1;
        // Logs the board from row 4 down to row 0, the order in which rows map to
        // Tools.TilePosition index 0 to 4.
        for (int i = 4; i > -1; i--) {
            String aString = "";
            for (int j = 0; j < 9; j++) {

                aString += boats_m[i][j] + " ";

            }
            System.out.println(aString);
            System.out.println();
        }
    }

    public GameGroup getMiddleGroup() {
        return middleGroup;
    }

    /**
     * Maps an effect code to its atlas region name in res_boateffect. Codes 1 to 15 follow the
     * order of the "boatE" entries in onCreate, and any other code gets the same region as code
     * 10.
     */
    private String effectName(int type) {
        String s;
        switch (type) {
        case 1:
            s = "baozha";
            break;
        case 2:
            s = "chibang";

            break;
        case 3:
            s = "dianhuqiu";
            break;
        case 4:
            s = "dun";
            break;
        case 5:
            s = "huo";
            break;
        case 6:
            s = "jian";
            break;
        case 7:
            s = "jiantou";
            break;
        case 8:
            s = "jinbi";
            break;
        case 9:
            s = "langhua";
            break;

        case 10:
            s = "mao";
            break;
        case 11:
            s = "paodan";
            break;
        case 12:
            s = "shitou";
            break;
        case 13:
            s = "zuantou";
            break;
        case 14:
            s = "ball";
            break;
        case 15:
            s = "feidao";
            break;

        default:
            s = "mao";
        }
        return s;
    }

    // 效果1 给予效果

    public void giveEmeryEffect(int type, float x, float y) {
        // Shows effect type at (x, y) on the board and also clears the selection.
        BoatEffect effect = new BoatEffect(boatEffects.get("boatE" + type), res_boateffect.res.findRegion(effectName(type)));
        current_id = -1;
        effect.setPosition(x, y);
        middleGroup.addActor(effect);
    }

    // 移除死亡的战船，一方全灭时结束战斗
    public void youlingDie(boolean isAIPeople, int id) {
        // Removes a dead boat: isAIPeople true means boats_b[id], false means boats[id]. Removing
        // Integer.valueOf(id) drops the id as a value, not as a list position, so a second call
        // for the same id finds nothing and only logs. On success the cell is cleared, the actor
        // leaves the stage and the side's counter drops.
        setAnchorsUnVisiable(false);// 所有锚标尺不显示

        setgongji(false);
        LoadingScreen.soundPool.play("soundeffect/siwang.ogg");// 死亡声音
        System.out.println("当前的id是：：：：：" + id);
        if (isAIPeople) {
            System.out.println("%%%%%%%%%" + boatBList);
            // 去掉死亡战船的id
            if (boatBList.remove(Integer.valueOf(id))) {
                System.out.println("%%%%%%%%%AAAA" + boatBList);
                boats_m[boats_b[id].getRow()][boats_b[id].getCol()] = 0;
                boats_b[id].remove();
                boatcount_b--;
                System.out.println("剩下的敌方船数量" + boatcount_b);
                // The player wins only when both the counter and the id list say that no computer
                // boat is left.
                if (boatcount_b <= 0 && boatBList.size() == 0) {
                    System.out.println("正规渠道结束");
                    gameover(true);
                }
                current_id = -1;
            } else
                System.out.println("没能成功移除船");
        } else {
            System.out.println("%%%%%%%$$$$$$$$$$$$%%" + boatList);
            // 去掉死亡战船的id
            if (boatList.remove(Integer.valueOf(id))) {
                System.out.println("%%%%%%%$$$$$$$$$$$$%%AAAAAAAA" + boatList);
                boats_m[boats[id].getRow()][boats[id].getCol()] = 0;
                boats[id].remove();
                boatcount--;
                System.out.println("剩下的自己方船数量" + boatcount);
                // Losing the last player boat shows the defeat screen and reports the loss.
                if (boatcount <= 0 && boatList.size() == 0) {
                    gameover(false);

                    sendLoseSelf();
                }
            } else
                System.out.println("没能成功移除船B");
        }
    }

    // 效果2 发出效果
    /**
     * 描述:    发出攻击效果
     * @param type1 飞行效果
     * @param type2 命中效果
     * @param tox   x坐标
     * @param toyy  y坐标
     * @param isAIPeople    是否由己方发起攻击
     * @param isbuji        是否布吉
     */
    public void sendEmeryEffect(int type1, final int type2, final float tox, final float toyy, boolean isAIPeople, boolean isbuji) {
        // Animates an attack from the acting boat (current_id in boats when isAIPeople is true,
        // otherwise in boats_b) to the point (tox, toyy). It turns the attacker and plays its
        // attack animation, then flies effect type1 from the attacker's cell. On arrival it shows
        // impact effect type2 and moves the target's HP bar to current_newhp. A type1 of 0 does
        // nothing.
        System.out.println("2当前type:" + type1);
        if (type1 != 0) {
            System.out.println("这里发出攻击的xiaoguo");
            // The projectile aims 40 above the given y and arrives 15 higher still; the impact
            // effect sits at toy - 1.
            final float toy = (toyy + 40);
            Boat[] currentboat;
            if (isAIPeople) {
                currentboat = boats;
            } else
                currentboat = boats_b;

            // Keeps current_id inside 0 to 4, since a previous action may have left it at -1.
            if (current_id < 0) {
                current_id = 0;
            } else if (current_id > 4) {
                current_id = 4;
            }

            // Facing is chosen by pixel position: with isred the ship turns as in gotoM, otherwise
            // the left and right tests are swapped.
            if (isred) {

                // 马船朝向
                if (currentboat[current_id].getDir()) {// 马船向左
                    if (tox - (currentboat[current_id].getX()) < 0) {// 如果往左走了
                        currentboat[current_id].nonshowDir();// 马船向右

                    }

                } else {// 马船向右
                    if (tox - (currentboat[current_id].getX()) > 0) {// 如果往右走了
                        currentboat[current_id].showDir();// 马船向左

                    }
                }
            } else {
                // 马船朝向
                if (currentboat[current_id].getDir()) {// 马船向左
                    if (tox - (currentboat[current_id].getX()) > 0) {// 如果往左走了
                        currentboat[current_id].nonshowDir();// 马船向右

                    }

                } else {// 马船向右
                    if (tox - (currentboat[current_id].getX()) < 0) {// 如果往右走了
                        currentboat[current_id].showDir();// 马船向左
                    }
                }
            }

            // 缩放

            if (isAIPeople) {

                // The attacker gets setSmall and the target on the other side gets setBig; the
                // impact callback later calls setSmall on the target again.
                currentboat[current_id].setSmall();
                boats_b[current_behurtid].setBig();
            } else {

                currentboat[current_id].setSmall();
                boats[current_behurtid].setBig();
            }
            // 动画
            currentboat[current_id].setLoopCount(1);
            currentboat[current_id].playAction(2);
            setAnchorsUnVisiable(false);// 所有锚标尺不显示
            setgongji(false);

            // The projectile starts from the attacker's stored cell, current_pos_x and
            // current_pos_y, mapped through TilePosition[4 - row] like every board position and
            // offset by +41 and -40.
            float[] position = Tools.TilePosition[4 - current_pos_x][current_pos_y];

            final BoatEffect effect1 = new BoatEffect(boatEffects.get("boatE" + type1), res_boateffect.res.findRegion(effectName(type1))) {
                public float getOderY() {
                    return 0;
                }
            };
            // 这个是主角位置和攻击动画位置及目标坐标

            float x = (position[2] + 41);
            float y = (position[3] - 40);

            // 计算斜率
            float slope = (toy - y) / (tox - x);
            // atan gives -90 to 90 degrees, so a target to the left adds 180. From (100, 100) to
            // (0, 140) the slope is 40 / -100 = -0.4 and atan is about -21.8, giving about 158.2
            // degrees, up and to the left. A target straight above or below gives an infinite
            // slope and 90 or -90.
            float angle = (float) (Math.atan(slope) / Math.PI * 180.0);

            // 翻图
            if (tox - x < 0) {

                angle += 180.0f;
            }

            LoadingScreen.soundPool.play("soundeffect/huogong.ogg");//火攻
            
            effect1.setPosition(x, y + 13);

            // Impact effect; it overrides getOderY to return toyy - 1, while the projectile
            // returns 0.
            final BoatEffect effect2 = new BoatEffect(boatEffects.get("boatE" + type2), res_boateffect.res.findRegion(effectName(type2))) {
                public float getOderY() {
                    return toyy - 1;
                }
            };

            // 各种属性赋值
            effect1.setRotation(angle);
            middleGroup.addActor(effect1);
            effect1.playAction(0);
            RunnableAction runactionAction = new RunnableAction();
            // The projectile flies for 0.3 seconds; the runnable that follows swaps it for the
            // impact effect and updates the HP bar.
            effect1.addAction(Actions.sequence(Actions.moveTo(tox, toy + 15, 0.3f), runactionAction));
            runactionAction.setRunnable(new Runnable() {
                public void run() {
                    LoadingScreen.soundPool.play("soundeffect/zhujiaoshoushang.ogg");//主角受伤
                    effect2.setPosition(tox, toy - 1);
                    middleGroup.addActor(effect2);
                    effect2.playAction(0);
                    effect2.setLoopCount(1);
                    middleGroup.removeActor(effect1);
                    // HP bar target: a player attack hits boats_b, except a buji action, which
                    // acts on a boat from boats; a computer attack hits boats. Each uses
                    // current_behurtid as it stands when the projectile lands.
                    if (isAIPeople) {
                        if (isbuji)
                            boats[current_behurtid].hpBar.processTo(current_newhp);
                        else
                            boats_b[current_behurtid].hpBar.processTo(current_newhp);
                    } else {
                        boats[current_behurtid].hpBar.processTo(current_newhp);
                    }
                }
            });

            // When the impact animation ends, the effect is removed and both boats at index
            // current_behurtid get setSmall.
            effect2.setCallback(new ArcticAction.ActionCallback() {// 添加回调函数
                public boolean onActionEnd(ArcticAction src, int actionIndex) {
                    getInstance().getMiddleGroup().removeActor(effect2);
                    // 缩放
                    if (boats[current_behurtid] != null)
                        boats[current_behurtid].setSmall();
                    if (boats_b[current_behurtid] != null)
                        boats_b[current_behurtid].setSmall();

                    return false;
                }

            });
            // Only a player attack clears the selection, and it does so at once, before the
            // animation runs; the callbacks above read current_behurtid, not current_id.
            if (isAIPeople) {
                // 清除当前选中的战船
                current_id = -1;
            }
        }

    }

    /**
     * 描述:  失败或胜利奖励 
     * @param iswin
     */
    private void gameover(boolean iswin) {
        // Ends the battle: clears every pending timer task so no queued AI action runs, and shows
        // the win or lose image with a bounce. The screen is left on a touch after the bounce, or
        // on its own after 5 seconds.
        timer.getTasks().clear();

        winGroup.setSize(990, 570);

        Image winImage;
        if (iswin) {
            LoadingScreen.soundPool.play("soundeffect/shengliyinyue.ogg");
            winImage = new Image(res.res.findRegion("121"));

            // A win adds 50 gold to HomeScreen.user_gold, which is kept as a string.
            HomeScreen.setgold((Integer.valueOf(HomeScreen.user_gold) + 50) + "");

        } else {
            LoadingScreen.soundPool.play("soundeffect/shibaiyinyue.ogg");
            winImage = new Image(LoadingScreen.res.res.findRegion("122"));

        }

        winImage.setWidth(winImage.getWidth());

        winGroup.addActor(winImage);

        layout.addActor(winGroup);
        winImage.setOrigin(winImage.getWidth() / 2, winImage.getHeight() / 2);

        RunnableAction runactionAction = new RunnableAction();

        if (iswin) {

            sendWinSelf();
            winImage.setPosition(winImage.getWidth() / 2 - 180, 150);

        } else {
            winImage.setPosition(winImage.getWidth() / 2 - 180, 230);

            // A loss adds one to the string counter HomeScreen.user_lose.
            HomeScreen.user_lose = (Integer.valueOf(HomeScreen.user_lose) + 1) + "";

        }

        // The sizes are read when the action is built, so each step is relative to the starting
        // size: an image 400 wide goes to 80 in 0.1 s, to 440 in 1 s and back to 400 in 0.3 s.
        winImage.addAction(Actions.sequence(Actions.sizeTo(winImage.getWidth() * 0.2f, winImage.getHeight() * 0.2f, 0.1f, Interpolation.bounceOut), Actions.sizeTo(winImage.getWidth() * 1.1f, winImage.getHeight() * 1.1f, 1, Interpolation.bounceOut), Actions.sizeTo(winImage.getWidth() * 1f, winImage.getHeight() * 1f, 0.3f, Interpolation.bounceOut), runactionAction));

        if (iswin) {
            Image qianshuImage = new Image(res.res.findRegion("233"));
            qianshuImage.setPosition(-300, 380);
            // After 2.2 seconds this image slides from x -300 to x 200 over one second.
            qianshuImage.addAction(Actions.delay(2.2f, Actions.moveTo(200, 380, 1f)));
            winGroup.addActor(qianshuImage);
        }
        // Once the bounce ends, a touch with the first pointer anywhere on the stage stops the
        // battle music, calls QiHangScreen.getInstance().setList() and pops this screen.
        runactionAction.setRunnable(new Runnable() {

            public void run() {
                stage.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (pointer == 0) {
                            CloseMusic();
                            QiHangScreen.getInstance().setList();
                            game.pop();
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });

            }
        });
        // Whether or not a touch comes, the screen pops itself 5 seconds after gameover.
        winGroup.addAction(Actions.delay(5.0f, Actions.run(new Runnable() {
            public void run() {
                CloseMusic();
                game.pop();

            }
        })));

    }

    // 关闭音乐
    public void CloseMusic() {
        // Stops all three battle tracks, whichever one is playing, and restarts the main screen
        // music.
        LoadingScreen.zhandou1.res.stop();
        LoadingScreen.zhandou2.res.stop();
        LoadingScreen.zhandou3.res.stop();
        LoadingScreen.mainscreenMusic.res.play();

    }

    // 绘制地图
    public void drawMap_m() {

        // Creates the 45 anchors, hidden, one per cell, at the tile point of TilePosition[4 -
        // row][col] moved 80 down; because of the 4 - row flip, boats_m row 0 uses TilePosition
        // row 4.
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < 9; i++) {

                float[] position = Tools.TilePosition[4 - j][i];
                anchors2[j][i] = new Anchor(20, true);
                anchors2[j][i].setPosition(position[2], position[3] - 80);
                anchors2[j][i].setCol(i);
                anchors2[j][i].setRow(j);
                anchors2[j][i].setVisible(false);
                // In scene2d an index past the current child count moves the actor to the top, so
                // each anchor is placed above the boats and waves already in middleGroup.
                anchors2[j][i].setZIndex(100);
                middleGroup.addActor(anchors2[j][i]);
            }

        }

    }

    public void drawMap_gongji() {

        // Creates one attack marker per cell at the tile point moved 40 right and 81 down, hidden
        // until getMoveList or getMoveBujiList shows it.
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < 9; i++) {

                float[] position = Tools.TilePosition[4 - j][i];
                gongji[j][i] = new BoatEffect(boatEffects.get("gongji"), res_boateffect.res.findRegion("gongji"));
                gongji[j][i].setPosition(position[2] + 40, position[3] - 81);
                gongji[j][i].setCol(i);
                gongji[j][i].setRow(j);
                gongji[j][i].setVisible(false);
                // Touch is disabled, so taps on a marked cell reach the actors beneath the marker.
                gongji[j][i].setTouchable(Touchable.disabled);
                middleGroup.addActor(gongji[j][i]);
            }

        }

    }

    // 设置gongji的状态

    public void setgongji(boolean state) {
        // Shows or hides all 45 attack markers at once.
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < 9; i++) {
                gongji[j][i].setVisible(state);
            }

        }

    }

    // 船的种类

    public void getLeixing(ArrayList<Integer> leixing, String[] name, Boolean isself) {
        // Turns the first five type codes into role region names for codes 15 to 22; any other
        // code is treated as 21. The list must hold at least five entries.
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
        // The other side's names get a "_b" suffix, which selects a second set of regions in
        // res_role.
        if (!isself) {

            for (int i = 0; i < 5; i++)
                name[i] = name[i] + "_b";

        }

    }

    // 生成阵型数据
    public void getZhenxing_b(int zhenxingid, int[] zhenxing) {
        // 阵型的id 排序
        switch (zhenxingid) {
        // Each layout mirrors the one in getZhenxing from left to right: a cell at column c there
        // sits at column 8 - c here, on the same row. For example, 10 (row 1, column 1) becomes 16
        // (row 1, column 7). Unknown ids use the layout of 9, a line down column 7.
        case 9:
            for (int i = 0; i < 5; i++)
                zhenxing[i] = 7 + i * 9;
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
                zhenxing[i] = 7 + i * 9;
            break;
        }

    }

    /**
     * Fills the five start cells (index = row * 9 + column) for the left side, all in columns 0 to
     * 2. Id 9 is a line down column 1, id 10 is a wedge through columns 0, 1, 2, 1, 0 across the
     * rows, and id 13 is a cross centered on row 2, column 1. Ids other than 9 to 14 fall back to
     * the line.
     */
    public void getZhenxing(int zhenxingid, int[] zhenxing) {
        switch (zhenxingid) {
        case 9:
            for (int i = 0; i < 5; i++)
                zhenxing[i] = 1 + i * 9;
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
                zhenxing[i] = 1 + i * 9;
            break;
        }
    }

    /**
     * Builds the boat class for a type code 15 to 22; any other code is logged and built as a
     * HuolongBoat, like 21.
     */
    public Boat getBoat(int type, ArcticAction.Anim[] anims, TextureRegion tr, String owner,
            int id) {
        Boat boat;
        switch (type) {
        case 15:

            boat = new BujichuanBoat(anims, tr, owner, id, true);
            System.out.println("装备BujichuanBoat" + id);
            break;
        case 16:

            boat = new CichuanBoat(anims, tr, owner, id, true);
            System.out.println("装备TujijianBoat" + id);
            break;
        case 17:

            boat = new ToushichuanBoat(anims, tr, owner, id, true);
            System.out.println("装备ToushichuanBoat" + id);
            break;

        case 18:

            boat = new PaojianBoat(anims, tr, owner, id, true);
            System.out.println("装备PaojianBoat" + id);
            break;

        case 19:

            boat = new ChangmaochuanBoat(anims, tr, owner, id, true);
            System.out.println("装备ChangmaochuanBoat" + id);
            break;

        case 20:

            boat = new GongjianBoat(anims, tr, owner, id, true);
            System.out.println("装备GongjianBoat" + id);
            break;

        case 21:

            boat = new HuolongBoat(anims, tr, owner, id, true);
            System.out.println("装备HuolongBoat" + id);
            break;

        case 22:

            boat = new TujijianBoat(anims, tr, owner, id, true);
            System.out.println("装备CichuanBoat" + id);
            break;
        default:
            System.err.println("type越出值:" + type);
            boat = new HuolongBoat(anims, tr, owner, id, true);
        }

        return boat;
    }

    // 绘制我方船
    // 绘制地图
    public void drawMap(boolean isred) {
        // Places the player's five boats. With isred they use the left formation and plain names
        // and call showDir; otherwise they use the right-hand formation and "_b" names. Each boat
        // is written to boats_m as index + 10 and starts in state 14.
        if (isred) {
            getLeixing(leixing, leixingname, true);
            getZhenxing(zhenxingid, zhenxing);
        } else {
            getLeixing(leixing, leixingname, false);
            getZhenxing_b(zhenxingid, zhenxing);
        }
        for (int i = 0; i < 5; i++) {

            // Example: cell 28 is row 3, column 1, drawn at TilePosition[1][1].
            int row = zhenxing[i] / 9;
            int col = zhenxing[i] % 9;
            boats_m[row][col] = i + 10;

            float[] position = Tools.TilePosition[4 - row][col];

            TextureRegion roleRegion = new TextureRegion(res_role.res.findRegion(leixingname[i]));
            // The animation key uses the same "boat" + type form as onCreate.
            boats[i] = getBoat(leixing.get(i), myRoles.get("boat" + String.valueOf(leixing.get(i))), roleRegion, "a", i);
            boats[i].setCol(col);
            boats[i].setRow(row);

            boats[i].setPosition(position[2] + 40, position[3] - 79);

            if (isred) {

                boats[i].showDir();// 设置朝向
            }

            boats[i].setListener(true);

            boats[i].getInstance().boatstate = 14;// 搜索是否有对方在移动范围里面
            middleGroup.addActor(boats[i]);
        }

    }

    // 绘制对方船
    // 绘制地图_b
    public void drawMap_b(boolean isred) {
        // Places the computer's five boats on the side opposite drawMap, from leixing_b and
        // zhenxingid_b. They are coded index + 20 in boats_m, start in state 19, and call showDir
        // only when isred is false.
        if (isred) {
            getLeixing(leixing_b, leixingname_b, false);
            getZhenxing_b(zhenxingid_b, zhenxing_b);
        } else {
            getLeixing(leixing_b, leixingname_b, true);
            getZhenxing(zhenxingid_b, zhenxing_b);
        }
        for (int i = 0; i < 5; i++) {

            int row = zhenxing_b[i] / 9;
            int col = zhenxing_b[i] % 9;
            boats_m[row][col] = i + 20;

            float[] position = Tools.TilePosition[4 - row][col];
            TextureRegion roleRegion = new TextureRegion(res_role.res.findRegion(leixingname_b[i]));
            boats_b[i] = getBoat(leixing_b.get(i), myRoles.get("boat" + String.valueOf(leixing_b.get(i))), roleRegion, "a", i);

            boats_b[i].getInstance().boatstate = 19;
            boats_b[i].setCol(col);
            boats_b[i].setRow(row);
            boats_b[i].setListener(true);
            if (!isred) {
                boats_b[i].showDir();// 设置朝向
            }

            boats_b[i].setPosition(position[2] + 40, position[3] - 79);

            middleGroup.addActor(boats_b[i]);

        }

    }

    /**
     * Order matters here: setControlini runs before the board exists. The board is then built as
     * player boats, computer boats, attack markers, waves and finally anchors, which is also their
     * draw order, except that the waves are pushed to the back.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        // 加载角色资源

        myRoles.put("boat15", ArcticAction.load("zd/bujichuan.arc"));

        myRoles.put("boat16", ArcticAction.load("zd/cichuan.arc"));

        myRoles.put("boat17", ArcticAction.load("zd/toushichuan.arc"));

        myRoles.put("boat18", ArcticAction.load("zd/paojian.arc"));

        myRoles.put("boat19", ArcticAction.load("zd/changmaochuan.arc"));

        myRoles.put("boat20", ArcticAction.load("zd/gongjian.arc"));

        myRoles.put("boat21", ArcticAction.load("zd/huolongchuan.arc"));

        myRoles.put("boat22", ArcticAction.load("zd/tujijian.arc"));

        // Effect keys follow the numbering in effectName; "boatE8" is also used by the coin effect
        // below.
        boatEffects.put("boatE1", ArcticAction.load("boatEffect/baozha.arc"));
        boatEffects.put("boatE2", ArcticAction.load("boatEffect/chibang.arc"));
        boatEffects.put("boatE3", ArcticAction.load("boatEffect/dianhuqiu.arc"));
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

        // 清空地图状态
        for (int i = 0; i < 5; i++) {
            // Clears the grid before drawMap and drawMap_b write the ten boat codes.
            for (int j = 0; j < 9; j++) {
                boats_m[i][j] = 0;
            }
        }

        regions_icon = new TextureRegion[] { new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz1")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz2")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz3")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz4")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz5")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz6")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz7")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz8")), };

        regions_boats = new TextureRegion[] { new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz15")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz16")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz17")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz18")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz19")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz20")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz21")), new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz22")), };

        // A 960 by 540 stage; layout carries the map background chosen by mapid.
        stage = new BackgroudStage(960, 540, false);

        layout = new Group(res_bg.res.findRegion("warmap0" + mapid));

        HorizontalGroup topGroup = new HorizontalGroup();
        topGroup.setMargin(-20);

        // 自己的遮罩条和对方的遮罩条
        Group selfGroup, emeryGroup;// 自己 其遮罩条和对方 和其遮罩条
        // The bar art for both sides depends on isred.
        if (isred) {
            selfGroup = new Group(res.res.findRegion("117"));
            emeryGroup = new Group(res.res.findRegion("118"));
        } else {

            selfGroup = new Group(res.res.findRegion("156"));
            emeryGroup = new Group(res.res.findRegion("157"));
        }

        selftipGroup = new Group();
        emerytipGroup = new Group();

        Label self_name_label = new Label(selfname);
        Label emery_name_label = new Label(emeryname);
        self_name_label.setFontScale(0.8f);
        emery_name_label.setFontScale(0.8f);
        // 剩下几步提示图
        self_tip = new Image[5];
        // Five step images per side, 36 pixels apart and hidden until a turn lights them.
        for (int i = 0; i < 5; i++) {
            self_tip[i] = new Image(res.res.findRegion("119"));
            self_tip[i].setPosition(i * 36, 6);
            selftipGroup.addActor(self_tip[i]);
            self_tip[i].setVisible(false);
        }
        // 将对方剩下几步提示图
        emery_tip = new Image[5];
        for (int i = 0; i < 5; i++) {
            emery_tip[i] = new Image(res.res.findRegion("119"));
            emery_tip[i].setPosition(i * 36, 6);
            emerytipGroup.addActor(emery_tip[i]);
            emery_tip[i].setVisible(false);
        }
        // With zf at 2, as the constructor sets it, the player moves first.
        if (zf == 2) {
            setControlini(true);
        } else {
            setControlini(false);
        }
        self_name_label.setPosition(90, 45);
        selfGroup.addActor(self_name_label);
        selftipGroup.setPosition(230, 41);

        selfGroup.addActor(selftipGroup);

        emery_name_label.setPosition(230, 45);
        emeryGroup.addActor(emerytipGroup);
        emerytipGroup.setPosition(40, 41);

        emeryGroup.addActor(emery_name_label);

        Image wofangImage = new Image(res.res.findRegion("203"));// 我方
        Image difangImage = new Image(res.res.findRegion("202"));// 敌方

        selfGroup.addActor(wofangImage);
        emeryGroup.addActor(difangImage);

        wofangImage.setPosition(13, 4);
        difangImage.setPosition(375, 4);

        Group timeGroup = new Group(res.res.findRegion("120"));

        // When the countdown runs out, the player's turn ends as if all steps were spent: both
        // step counters are reset, the player's tips are hidden and the AI turn starts.
        time_label.setTimerCallback(new game.evdevel.Actor.Timer.TimerCallback() {

            public void callback() {

                // 超时，轮到AI操作
                count = 0;
                count_b = 5;
                for (int i = 0; i < 5; i++) {

                    self_tip[i].setVisible(false);
                }
                setControl(false);// 自己不可操作，对方可操作
                aiMove();
            }
        });
        timeGroup.addActor(time_label);
        time_label.start();

        // 设置时间的位置（timeGorup抽始终时间位置）
        time_label.setPosition(timeGroup.getWidth() / 2 - 10, timeGroup.getHeight() / 2 + 6);
        topGroup.addActor(selfGroup);
        topGroup.addActor(timeGroup);
        topGroup.addActor(emeryGroup);

        // -----------------------------------
        // 以下为 底部栏

        TextButton btn_wancheng = new TextButton(res.res.findRegion("114"), "buy");
        TextButton btn_caidan = new TextButton(res.res.findRegion("115"), "buy");

        Group toolTotalGroup = new Group(res.res.findRegion("116"));// 道具总组
        toolTotalGroup.setTouchable(Touchable.childrenOnly);// 自身不可点击，仅子元素可点击
        toolGroup = new HorizontalGroup();
        toolGroup.setTouchable(Touchable.childrenOnly);// 中间道具容器不可点击

        // 显示自己拥有道具
        for (int i = 0; i < tool_list.size(); i++) {
            // Owned props fill the first slots, each named by its position.
            Props props = new Props(tool_list.get(i), i);
            props.setY(-10);
            props.isAI = true;
            toolGroup.addActor(props);
            props.setName(i + "");
        }

        // Empty slots (prop 0) fill the bar up to ten and are named with a "k" suffix, so
        // changeToolBG and useporp never find them by a plain index. With 3 owned props, slots 3
        // to 9 are named "0k" to "6k".
        for (int i = 0; i < 10 - tool_list.size(); i++) {
            Props props = new Props(0, i + tool_list.size());

            props.setY(-10);
            props.isAI = true;
            toolGroup.addActor(props);
            props.setName(i + "" + "k");
        }

        toolTotalGroup.addActor(toolGroup);
        toolGroup.setX(toolTotalGroup.getWidth() / 2 - toolGroup.getWidth() / 2);

        final VerticalGroup bottomGroupTotal = new VerticalGroup();// 底部 三者组合
        bottomGroupTotal.setTouchable(Touchable.childrenOnly);

        Group middle_btn = new Group(res.res.findRegion("152"));
        TextButton btn_middle = new TextButton("", "jt");
        // Toggles the bottom bar: slides it down by the prop bar's height, or back to y 0, in 0.3
        // seconds.
        btn_middle.setOnClickListener(new OnClickListener() {

            public void onClick(Actor actor) {
                if (isbottomVisible) {
                    bottomGroupTotal.addAction(Actions.sequence(Actions.moveTo(0, -toolTotalGroup.getHeight(), 0.3f)));
                    isbottomVisible = false;
                } else {
                    bottomGroupTotal.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.3f)));
                    isbottomVisible = true;
                }

            }
        });

        btn_middle.setPosition(middle_btn.getWidth() / 2 - btn_middle.getWidth() / 2, 0);
        middle_btn.addActor(btn_middle);
        bottomGroupTotal.setMargin(-2f);
        bottomGroupTotal.addActor(middle_btn);
        bottomGroupTotal.addActor(toolTotalGroup);

        bottomGroupTotal.addActor(btn_wancheng);
        bottomGroupTotal.addActor(btn_caidan);
        btn_caidan.setOnClickListener(new OnClickListener() {

            public void onClick(Actor actor) {
                // Opens the battle menu dialog on this stage.
                BattleMessDialog.make(game, res.res.findRegion("72"),true).show(stage);
            }
        });

        middle_btn.setPosition(bottomGroupTotal.getWidth() / 2 - middle_btn.getWidth() / 2, 65);
        btn_caidan.setPosition(840, 8);
        toolTotalGroup.setPosition(0, 0);
        btn_wancheng.setPosition(10, 8);

        // ------------------------------------
        int i;
        // 绘制地图
        middleGroup = new GameGroup();
        // The board gets whatever height the top and bottom bars leave, less 10.
        middleGroup.setSize(960, 540 - topGroup.getHeight() - bottomGroupTotal.getHeight() - 10);
        drawMap(isred);// 我方船
        drawMap_b(isred);// 对方船
        drawMap_gongji();// 攻击提示线

        Wave[] waves = new Wave[6];

        waves[0] = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
        waves[1] = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
        waves[2] = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
        waves[3] = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
        waves[4] = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);
        waves[5] = new Wave(res_bg.res.findRegion("hailang0" + mapid), 20, 20, 2);

        waves[0].setPosition(-10, -70);
        waves[1].setPosition(-10, 16);
        waves[2].setPosition(-10, 103);
        waves[3].setPosition(-10, 182);
        waves[4].setPosition(-10, 263);

        // The five board waves move to the back of middleGroup so the boats draw over them.
        for (i = 0; i < 5; i++) {
            waves[i].setTouchable(Touchable.disabled);//波浪不可点击
            middleGroup.addActor(waves[i]);
            waves[i].setZIndex(0);
        }
        // 波浪来回漂动
        for (i = 0; i < 5; i++) {

            // Each wave drifts between 10 right and 5 up and 10 left and 5 down of its start, 2
            // seconds each way, with starts staggered by 0.5 seconds.
            waves[i].addAction(Actions.delay(i * 0.5f, Actions.forever(Actions.sequence(Actions.moveTo(waves[i].getX() + 10, waves[i].getY() + 5, 2), Actions.moveTo(waves[i].getX() - 10, waves[i].getY() - 5, 2)))));
        }

        alist = new ArrayList<Integer>();
        for (i = 0; i < 5; i++) {
            alist.add(i + 10);
        }

        final Group topTotalGroup = new Group();
        topTotalGroup.addActor(waves[5]);
        topTotalGroup.addActor(topGroup);
        topGroup.setPosition(0, topTotalGroup.getHeight() - topGroup.getHeight());

        // The sixth wave sits behind the top bar with a smaller vertical drift, starting after 2.5
        // seconds.
        waves[5].setPosition(-10, -70 - 70);
        waves[5].setZIndex(0);
        waves[5].setTouchable(Touchable.disabled);//波浪不可点击
        waves[5].addAction(Actions.delay(2.5f, Actions.forever(Actions.sequence(Actions.moveTo(waves[5].getX() + 10, waves[5].getY() + 1, 2), Actions.moveTo(waves[5].getX() - 10, waves[5].getY() - 1, 2)))));

        // Anchors are created last, so they sit above everything added before them.
        drawMap_m();// 地图点

        topTotalGroup.setPosition(0, 540 - topTotalGroup.getHeight());

        middleGroup.setPosition(0, bottomGroupTotal.getHeight() - 135);

        // 水部分的组加进去
        layout.addActor(topTotalGroup);
        layout.addActor(middleGroup);
        layout.addActor(bottomGroupTotal);

        // 金币旋转区
        CoinEffect coin = new CoinEffect(boatEffects.get("boatE8"), res_boateffect.res.findRegion("jinbi"), zf, true);
        // Coin effect at the board's center, looping twice and given zf.
        coin.setPosition(middleGroup.getWidth() / 2, middleGroup.getHeight() / 2);
        coin.setLoopCount(2);
        middleGroup.addActor(coin);
        stage.addActor(layout);// 舞台加进去
        
        // Registers the stage both for drawing and for input.
        addStage(stage);
        addProcessor(stage);

        // Finish button: while the player has control, it ends the turn at once, the same way a
        // countdown timeout does.
        btn_wancheng.setOnClickListener(new OnClickListener() {

            public void onClick(Actor actor) {
                if (iscontrol) {
                    count = 0;
                    count_b = 5;
                    for (int i = 0; i < 5; i++) {

                        self_tip[i].setVisible(false);
                    }
                    setControl(false);// 若没有步数，则将自己设置为不可操作并将对方设置为可操作
                    aiMove();
                }
            }
        });

    }

    public static BattleScreenAI getInstance() {
        return instance;
    }

    public BackgroudStage getBackGroud() {
        return stage;
    }

    @Override
    protected boolean onLoadResource(ResManager resManager) {
        super.onLoadResource(resManager);
        // Sets HomeScreen.isteach to "1" after the base loading and returns false.
        HomeScreen.isteach = "1";
        return false;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * Applies prop propid to the boat at current_behurtid. issend true is the player's own use:
     * boat is boats, the slot at current_proppos is marked used and the use is reported. false
     * applies the prop to boats_b. The prop id is first removed from tool_list by value, which
     * drops only its first occurrence.
     */
    public void useporp(int propid, boolean issend) {
        // 去掉道具
        changeToolBG(false, current_proppos);
        if (tool_list.contains(propid)) {
            tool_list.remove(Integer.valueOf(propid));
        }

        Boat[] boat, boat2;

        if (issend) {
            boat = boats;
            boat2 = boats_b;
            Props props = (Props) toolGroup.findActor(current_proppos + "");
            props.isAI = true;
            props.setNonClick();
            props.setUser();
        } else {
            boat = boats_b;
            boat2 = boats;
        }

        // 这里是效果
        switch (propid) {
        case 1:

            prop_daoqiang(current_behurtid, boat);
            break;
        case 2:

            prop_hailuo(current_behurtid, boat);
            boat[current_behurtid].setHpbarAI(0, issend);
            boat[current_behurtid].hpBar.processTo(current_newhp);

            break;
        case 3:

            prop_shanbei(current_behurtid, boat);
            boat[current_behurtid].setHpbarAI(0, issend);
            boat[current_behurtid].hpBar.processTo(current_newhp);
            break;
        case 4:

            prop_haidaomao(current_behurtid, boat);

            break;
        case 5:

            prop_zhenzhu(current_behurtid, boat);
            break;
        case 6:

            // The sea mine is the only prop applied to the opposite array; it hits boat2 at
            // current_behurtid and its neighbours.
            prop_shuilei(current_behurtid, boat2);
            break;
        case 7:

            prop_haojiao(current_behurtid, boat);
            boat[current_behurtid].setHpbarAI(0, issend);
            boat[current_behurtid].hpBar.processTo(current_newhp);
            break;
        case 8:

            prop_haishenxiang(current_behurtid, boat);

            break;
        default:

            prop_daoqiang(current_behurtid, boat);
            break;
        }

        // After the player's own use, all boats return to their idle states: 14 for boats and 19
        // for boats_b.
        if (issend) {
            // 发出指令
            sendPropInf(propid);
            setBoatState(14, boats);
            setBoatState(19, boats_b);
        }

        // 变大变小动作
        boat[current_behurtid].setSmall();
        // The boats at this index in both arrays get setSmall, not only the target.
        boat2[current_behurtid].setSmall();

    }

    /**
     * Sets both attack buffs to 1.2, which giveHurt and giveHurtAI multiply into the attack, so
     * 100 becomes 120. The value is assigned, not added, so a second use stays at 1.2.
     */
    public void prop_daoqiang(final int current_id, final Boat[] boat) {
        boat[current_id].attackbufP = 1.2f;
        boat[current_id].attackbufM = 1.2f;
        boat[current_id].AddMaozi(1);// 增加帽子显示

        final BoatEffect effect = new BoatEffect(boatEffects.get("boatE6"), res_boateffect.res.findRegion(effectName(6)));
        effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
        effect.setLoopCount(3);
        middleGroup.addActor(effect);
        // When the effect's animation ends, it removes itself and calls setSmall on the boat.
        effect.setCallback(new ArcticAction.ActionCallback() {// 加了个回调动作
                    public boolean onActionEnd(ArcticAction src, int actionIndex) {

                        middleGroup.removeActor(effect);
                        boat[current_id].setSmall();
                        return false;
                    }

                });

    }

    /**
     * Sets the physical defense buff to 1.2 and raises both current and maximum HP by 10% of the
     * old maximum, with current HP capped at the maximum. Example: hp 1000 and gamehp 600 give
     * gamehp 700 and hp 1100.
     */
    public void prop_hailuo(final int current_id, final Boat[] boat) {
        boat[current_id].defensebufP = 1.2f;
        boat[current_id].gamehp += (int) (boat[current_id].hp * 0.1);
        boat[current_id].hp = (int) (boat[current_id].hp * 1.1);
        if (boat[current_id].gamehp > boat[current_id].hp)
            boat[current_id].gamehp = boat[current_id].hp;
        boat[current_id].AddMaozi(2);// 增加帽子显示

        final BoatEffect effect = new BoatEffect(boatEffects.get("boatE4"), res_boateffect.res.findRegion(effectName(4)));
        effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
        effect.setLoopCount(3);
        middleGroup.addActor(effect);
        effect.setCallback(new ArcticAction.ActionCallback() {// 加了个回调动作
                    public boolean onActionEnd(ArcticAction src, int actionIndex) {

                        middleGroup.removeActor(effect);
                        boat[current_id].setSmall();
                        return false;
                    }

                });

    }

    /**
     * Same as prop_hailuo, but for the magic defense buff.
     */
    public void prop_shanbei(final int current_id, final Boat[] boat) {
        boat[current_id].defensebufM = 1.2f;
        boat[current_id].gamehp += (int) (boat[current_id].hp * 0.1);
        boat[current_id].hp = (int) (boat[current_id].hp * 1.1);
        if (boat[current_id].gamehp > boat[current_id].hp)
            boat[current_id].gamehp = boat[current_id].hp;
        boat[current_id].AddMaozi(3);// 增加帽子显示

        final BoatEffect effect = new BoatEffect(boatEffects.get("boatE4"), res_boateffect.res.findRegion(effectName(4)));
        effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
        effect.setLoopCount(3);
        middleGroup.addActor(effect);
        effect.setCallback(new ArcticAction.ActionCallback() {// 加了个回调动作
                    public boolean onActionEnd(ArcticAction src, int actionIndex) {

                        middleGroup.removeActor(effect);
                        boat[current_id].setSmall();
                        return false;
                    }

                });

    }

    /**
     * Adds 1 to temporaryBufHurt, so repeated use stacks, unlike the assigned buffs; the boat's
     * setSmall runs 0.5 later on the timer.
     */
    public void prop_haidaomao(final int current_id, final Boat[] boat) {
        boat[current_id].temporaryBufHurt += 1;
        System.out.println("************" + boat[current_id].temporaryBufHurt);
        boat[current_id].AddMaozi(4);// 增加帽子显示
        timer.delay(new Runnable() {
            public void run() {
                boat[current_id].setSmall();
            }
        }, 0.5f);

    }

    /**
     * Heals half the maximum HP, capped at the maximum: with hp 1000, gamehp 300 becomes 800 and
     * gamehp 700 becomes 1000. The bar then moves to current_newhp, which this method does not
     * compute.
     */
    public void prop_zhenzhu(final int current_id, final Boat[] boat) {
        if (boat[current_id].gamehp + boat[current_id].hp / 2 < boat[current_id].hp) {

            boat[current_id].gamehp += boat[current_id].hp / 2;
        } else {

            boat[current_id].gamehp = boat[current_id].hp;
        }
    //加血
        LoadingScreen.soundPool.play("soundeffect/jiaxue.ogg");
        final BoatEffect effect = new BoatEffect(boatEffects.get("boatE2"), res_boateffect.res.findRegion(effectName(2)));
        effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
        effect.setLoopCount(3);
        final Label label = new Label("加血");

        label.setColor(Color.GREEN);
        label.setPosition(-30, 50);
        label.addAction(Actions.sequence(Actions.moveTo(-30, 130, 1f)));
        // The label floats from y 50 to y 130 over one second; it is added to the effect and
        // flipped horizontally by an x scale of -1.
        label.setScaleX(-1);
        effect.addActor(label);
        middleGroup.addActor(effect);
        boat[current_id].setHpbarAI(0, false);
        boat[current_id].hpBar.processTo(current_newhp);
        effect.setCallback(new ArcticAction.ActionCallback() {// 加了个回调动作
                    public boolean onActionEnd(ArcticAction src, int actionIndex) {

                        middleGroup.removeActor(effect);
                        boat[current_id].setSmall();
                        return false;
                    }

                });

    }

    /**
     * Sea mine: splashes at the target and damages every boat of the target's side in the 3 by 3
     * block around it, the target included.
     */
    public void prop_shuilei(final int current_id, final Boat[] boat) {
        final BoatEffect effect = new BoatEffect(boatEffects.get("boatE9"), res_boateffect.res.findRegion(effectName(9)));
        effect.setPosition(boat[current_id].getX(), boat[current_id].getY());
        effect.setLoopCount(1);
        middleGroup.addActor(effect);
        // 加水雷范围的伤害
        int chazhi = boats_m[boat[current_id].getRow()][boat[current_id].getCol()] - boats_m[boat[current_id].getRow()][boat[current_id].getCol()] % 10;
        // chazhi is the target's code rounded down to its band, 10 for boats and 20 for boats_b;
        // for example, code 23 gives 20.
        shuileiHurt(boat[current_id].getRow(), boat[current_id].getCol(), 1, boat, chazhi);
        effect.setCallback(new ArcticAction.ActionCallback() {// 加了个回调动作
                    public boolean onActionEnd(ArcticAction src, int actionIndex) {

                        middleGroup.removeActor(effect);
                        boat[current_id].setSmall();
                        return false;
                    }

                });

    }

    /**
     * Raises current and maximum HP by 25% of the old maximum, capped: hp 1000 and gamehp 900 give
     * hp 1250 and gamehp 1150.
     */
    public void prop_haojiao(final int current_id, final Boat[] boat) {
        boat[current_id].AddMaozi(7);// 增加帽子显示
        boat[current_id].gamehp += (int) (boat[current_id].hp * 0.25);
        boat[current_id].hp = (int) (boat[current_id].hp * 1.25);
        if (boat[current_id].gamehp > boat[current_id].hp)
            boat[current_id].gamehp = boat[current_id].hp;
        timer.delay(new Runnable() {
            public void run() {
                boat[current_id].setSmall();
            }
        }, 0.5f);

    }

    /**
     * Heals 500, capped at the maximum, and adds 2 to temporaryBufHurt.
     */
    public void prop_haishenxiang(final int current_id, final Boat[] boat) {
        boat[current_id].AddMaozi(8);// 增加帽子显示
        if (boat[current_id].gamehp + 500 < boat[current_id].hp)
            boat[current_id].gamehp += 500;
        else
            boat[current_id].gamehp = boat[current_id].hp;

        // The bar takes a percentage: gamehp 750 of hp 1000 gives 75.
        int newhp = (int) ((boat[current_id].gamehp * 100.0f) / boat[current_id].hp);

        boat[current_id].hpBar.processTo(newhp);
        boat[current_id].temporaryBufHurt += 2.0f;
        timer.delay(new Runnable() {
            public void run() {

                boat[current_id].setSmall();
            }
        }, 0.5f);

    }

    /**
     * Like giveHurt, but both boats come from the given array and the target's defense buffs are
     * ignored.
     */
    public int hurt(int behurt_id, Boat[] boat) {
        if (current_id < 0)
            current_id = 0;
        // 取攻防数据
        int current_attackP = (int) (boat[current_id].getInstance().attackP * boat[current_id].attackbufP);
        int current_attackM = (int) (boat[current_id].getInstance().attackM * boat[current_id].attackbufM);
        int behurt_defenseP = boat[behurt_id].getInstance().defenseP;
        int behurt_defenseM = boat[behurt_id].getInstance().defenseM;
        int hurtP = current_attackP * current_attackP / (current_attackP + behurt_defenseP);
        int hurtM = current_attackM * current_attackM / (current_attackM + behurt_defenseM);
        int hurtT = hurtM + hurtP;
        return hurtT;

    }

    // 是否可操作
    public void setControlini(boolean iscontrol) {

        // Start-of-battle version of setControl, called from onCreate before the boats exist, so
        // it leaves the boats alone; when control is given, clicks are allowed only after a delay
        // of 3 on timer.
        time_label.start();// 倒计时归0
        this.iscontrol = iscontrol;

        if (iscontrol) {// 如果可操作
            timer.delay(new Runnable() {
                public void run() {
                    isCanClick = true;// 可以点击操作
                }

            }, 3);

            // Which row of step images lights depends on isred: the player's turn lights self_tip
            // only when isred is true, otherwise emery_tip.
            if (isred) {
                for (int i = 0; i < 5; i++) {
                    self_tip[i].setVisible(true);
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    emery_tip[i].setVisible(true);
                }
            }
        } else// 不可操作

        {
            setAnchorsUnVisiable(false);// 所有锚标尺不显示

            setgongji(false);
            if (isred) {
                for (int i = 0; i < 5; i++) {
                    emery_tip[i].setVisible(true);
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    self_tip[i].setVisible(true);
                }
            }
        }

    }

    // 是否可操作
    public void setControl(boolean iscontrol) {

        // Hands the turn over: restarts the countdown, calls setSmall on all ten boats and lights
        // the five step images of the side now to move. Taking control away also hides every
        // marker.
        time_label.start();// 倒计时归0
        this.iscontrol = iscontrol;
        int i;
        for (i = 0; i < 5; i++) {
            boats[i].setSmall();// 自己战船大小缩放
            boats_b[i].setSmall();// 对方大小缩放
        }

        if (iscontrol) {// 如果可操作

            isCanClick = true;// 可以点击操作

            if (isred) {
                for (i = 0; i < 5; i++) {
                    self_tip[i].setVisible(true);
                }
            } else {
                for (i = 0; i < 5; i++) {
                    emery_tip[i].setVisible(true);
                }
            }
        } else// 不可操作

        {
            setAnchorsUnVisiable(false);// 所有锚标尺不显示

            setgongji(false);

            if (isred) {
                for (i = 0; i < 5; i++) {
                    emery_tip[i].setVisible(true);
                }
            } else {
                for (i = 0; i < 5; i++) {
                    self_tip[i].setVisible(true);
                }
            }
        }

    }

    /**
     * Puts all five boats of the array into state; state 19, the idle state for computer boats,
     * also hides the attack markers and calls setSmall on each boat.
     */
    public void setBoatState(int state, Boat[] boat) {
        for (int i = 0; i < 5; i++) {
            boat[i].boatstate = state;
        }
        if (state == 19) {
            setgongji(false);
            // 缩放
            for (int i = 0; i < 5; i++) {

                boat[i].setSmall();
            }
        }

    }

    /**
     * Hits every boat whose code lies in the band from chazhi to chazhi + 9 inside the 3 by 3
     * block centered on (x, y), clipped to the board; at corner (0, 0) only rows 0 to 1 and
     * columns 0 to 1 are checked. Each hit calls setHpbarAI(150, true), then moves the bar to
     * current_newhp.
     */
    public void shuileiHurt(int x, int y, int dis, Boat[] boat, int chazhi) {
        // 水雷波及周围一格
        int i = 1;

        int a_min = 0, a_max = 0, b_min = 0, b_max = 0;

        a_min = x - i >= 0 ? x - i : 0;
        a_max = x + i <= 4 ? x + i + 1 : 5;
        b_min = y - i >= 0 ? y - i : 0;
        b_max = y + i <= 8 ? y + i + 1 : 9;

        for (int h = a_min; h < a_max; h++) {
            for (int j = b_min; j < b_max; j++) {
                // Every cell of the hit side (chazhi to chazhi + 9) is hit; its index in boat is
                // the code minus chazhi.
                if (boats_m[h][j] >= chazhi && boats_m[h][j] < chazhi + 10) {
                    boat[boats_m[h][j] - chazhi].setHpbarAI(150, true);
                    boat[boats_m[h][j] - chazhi].hpBar.processTo(current_newhp);

                }
            }

        }
    }

    // AI操作
    public void controlAI(int id) {

        // One computer action for boats_b[id]: the boat becomes the acting boat and either attacks
        // or moves.
        current_id = id;
        choosePK(boats_b[id].getRow(), boats_b[id].getCol(), boats_b[id].dis_attack, boats_b, id);

    }

    // 先在攻击范围内寻找可攻击的对象，找不到则移动

    public void choosePK(int x, int y, int disA, Boat[] boat, int id) {
        // 攻击范围
        boolean ismove = true, ispk = true;

        // The attack square uses the boat's dis_attack, clipped as in getMoveList. The scan goes
        // row by row from the lowest row and column and stops at the first player boat found,
        // which gets behurtAI(false, index); with none in range the boat moves instead.
        int a_min = 0, a_max = 0, b_min = 0, b_max = 0;

        a_min = x - disA >= 0 ? x - disA : 0;
        a_max = x + disA <= 4 ? x + disA + 1 : 5;
        b_min = y - disA >= 0 ? y - disA : 0;
        b_max = y + disA <= 8 ? y + disA + 1 : 9;

        current_pos_x = x;
        current_pos_y = y;

        // Stores the attacker's cell and type for sendEmeryEffect.
        current_type = boats_b[id].type;

        System.out.println("1当前type:" + current_type);

        // 寻找敌人
        if (ispk) {
            for (int i = a_min; i < a_max; i++) {
                for (int j = b_min; j < b_max; j++) {
                    if (boats_m[i][j] >= 10 && boats_m[i][j] < 20) {
                        System.out.println("AI发现里面有敌人");
                        int boatIndex = boats_m[i][j] - 10;

                        boats[boatIndex].behurtAI(false, boatIndex);

                        return;
                    }
                }
            }
        }
        if (ismove) {
            // 找人
            chooseMove(x, y, boats_b[id].dis_move, boats_b, id);
        }

    }

    /**
     * Moves boats_b[id] to the first empty cell in its move square, scanning rows in ascending
     * order. The left-half then right-half loops visit each row's columns in plain ascending
     * order. With no empty cell the boat stays where it is.
     */
    public void chooseMove(int x, int y, int disM, Boat[] boat, int id) {
        // 移动
        boolean isMove = true;
        int a_min = 0, a_max = 0, b_min = 0, b_max = 0, b_middle = 0;

        // Past an edge the bounds become 1 on the low side and 4 or 8 (exclusive) on the high
        // side, unlike getMoveList: x = 4 with disM = 1 searches row 3 only, and y = 0 with disM =
        // 1 searches column 1 only.
        a_min = x - disM >= 0 ? x - disM : 1;
        a_max = x + disM <= 4 ? x + disM + 1 : 4;
        b_min = y - disM >= 0 ? y - disM : 1;
        b_max = y + disM <= 8 ? y + disM + 1 : 8;
        b_middle = (b_min + b_max) / 2;
        // 第一次找人
        if (isMove) {
            for (int i = a_min; i < a_max; i++) {
                for (int j = b_min; j < b_middle; j++) {
                    if (isMove) {
                        if (boats_m[i][j] == 0) {
                            anchors2[i][j].setVisible(true);
                            current_id = id;
                            isMove = false;
                            gotoMAI(i, j, id);// 移动到该位置
                            break;
                        }
                    } else
                        break;
                }

                for (int j = b_middle; j < b_max; j++) {
                    if (isMove) {
                        if (boats_m[i][j] == 0) {
                            anchors2[i][j].setVisible(true);
                            current_id = id;
                            isMove = false;
                            gotoMAI(i, j, id);// 移动到该位置
                            break;
                        }
                    } else
                        break;
                }

            }

        }

    }

    /**
     * Computer counterpart of gotoM: turns the boat, slides it and writes currentid + 20 to
     * boats_m at once. Unlike gotoM there is no start delay and no isCanClick callback, and
     * current_id is left set.
     */
    public void gotoMAI(int c_g_m_x, int c_g_m_y, int currentid) {
        current_goto_m_x = c_g_m_x;
        current_goto_m_y = c_g_m_y;
        isanchorsView = false;

        // 马船朝向
        if (boats_b[currentid].getDir()) {// 马船向左
            if (current_goto_m_y - boats_b[currentid].getCol() < 0) {// 如果往左走了
                boats_b[currentid].nonshowDir();// 马船向右

            }

        } else {// 马船向右
            if (current_goto_m_y - boats_b[currentid].getCol() > 0) {// 如果往右走了
                boats_b[currentid].showDir();// 马船向左
            }

        }

        LoadingScreen.soundPool.play("soundeffect/huashui.ogg");// 水声
        float time = 0;// 用时

        // Measures distance with boats_b[current_id]; chooseMove sets current_id to currentid just
        // before this call, so both name the same boat.
        time = 0.4f * (Math.abs(boats_b[current_id].getCol() - current_goto_m_y));
        if (time == 0) {
            time = 0.4f * (Math.abs(boats_b[current_id].getRow() - current_goto_m_x));
        }

        // Same target point as gotoM: the anchor's x + 40 and its y.
        boats_b[currentid].addAction(Actions.sequence(Actions.moveTo(anchors2[c_g_m_x][c_g_m_y].getX() + 40, anchors2[c_g_m_x][c_g_m_y].getY(), time)));

        // 改变地图状态

        boats_m[boats_b[currentid].getRow()][boats_b[currentid].getCol()] = 0;
        boats_b[currentid].setRow(current_goto_m_x);
        boats_b[currentid].setCol(current_goto_m_y);
        boats_m[current_goto_m_x][current_goto_m_y] = currentid + 20;
        setAnchorsUnVisiable(false);
        setgongji(false);

        for (int i = 4; i > -1; i--) {
            String aString = "";
            for (int j = 0; j < 9; j++) {

                aString += boats_m[i][j] + " ";

            }
            System.out.println(aString);
            System.out.println();
        }
    }

    /**
     * Reports a win through game.send as "sendLoseClose", with the player's name as both receiver
     * and loser.
     */
    public void sendWinSelf() {

        System.out.println("sendWinSelf");
        JSONObject obj = new JSONObject();
        try {
            obj.put("receiver", selfname);
            obj.put("loser", selfname);
            game.send("sendLoseClose", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the player's loss as "sendLoseSelf".
     */
    public void sendLoseSelf() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("loser", selfname);
            game.send("sendLoseSelf", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a used prop, with its id and the player's name, as "sendPropOnly".
     */
    public void sendPropInf(int propid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("propid", propid);
            obj.put("username", selfname);
            game.send("sendPropOnly", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for the "receivePrize" request: adds a line naming the completed task to the result
     * overlay. Ids 1 to 10 have a title; any other id leaves the title empty.
     */
    @Request("receivePrize")
    public void receivePrize(@SrcParam JSONObject src, @Param("prizeid") int prizeid) {

        prizecount++;
        String aString = "";
        System.out.println(prizeid);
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
        // Each label goes 40 pixels lower than the one before: the first at y 110, the second at
        // 70.
        label.setPosition(480 - label.getWidth() / 2 - 100, 150 - prizecount * 40);
        winGroup.addActor(label);

    }

    /**
     * Does nothing; the buttons built in onCreate use their own listeners.
     */
    @Override
    public void onClick(Actor actor) {

    }

}
