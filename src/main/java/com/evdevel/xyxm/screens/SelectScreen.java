/*
 * Drives the pre-battle loadout screen, where the player picks up to five boats, one formation and
 * up to ten tools, and writes those picks into the lists and formation id held by HomeScreen.
 * onCreate builds a left detail panel and a right panel with three overlaid 4x4 grids of
 * Selectitem cells. The title bar switches which grid is visible, and clicking a cell makes it the
 * static currentStoreitem and calls refreshG to fill the detail panel. The equip, unequip and buy
 * buttons all act on currentStoreitem. The boat grid is built locally, while the formation and
 * tool grids are filled only when the server answers, through the @Request handlers getMap and
 * gettoolcard.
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
import com.evdevel.Exception.TimeroutException;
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
import com.evlabex.gdxui.VerticalGroup;
import com.evlabex.gdxui.dialogs.TeachDialog;
import com.evlabex.gdxui.dialogs.MessageDialog;

import game.evdevel.Actor.Boat;
import game.evdevel.Actor.BujichuanBoat;
import game.evdevel.Actor.ChangmaochuanBoat;
import game.evdevel.Actor.CichuanBoat;
import game.evdevel.Actor.GongjianBoat;
import game.evdevel.Actor.HuolongBoat;
import game.evdevel.Actor.PaojianBoat;
import game.evdevel.Actor.ToushichuanBoat;
import game.evdevel.Actor.TujijianBoat;
import game.evdevel.Stage.BackgroudStage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择船和道具出征界面
 */
public class SelectScreen extends BaseScreen implements ResManager.ResLoadListener, OnClickListener, TitleBar.TitleBarListener {


    /**
     * Number of entries in the last toolcard reply, or 0 when the list was null; it decides where
     * the zero padding of the tool grid begins.
     */
    int toolcard_num;
    /**
     * Both atlases are taken from LoadingScreen in onLoadResource: res holds panel art and
     * buttons, and icon holds the "dz" + id item icons.
     */
    private Res<TextureAtlas> res;
    private Res<TextureAtlas> icon;
    BackgroudStage stage;
    /**
     * Set by the constructor so Selectitem click handlers and setOpen can reach the live screen
     * through getInstance; constructing another SelectScreen replaces it.
     */
    public static SelectScreen instance;
    public static Boolean issettoolcat = false;
    /**
     * iconimg shows the large icon of the selected item; introtitle is the heading image above the
     * description, and changeTitleBarItem swaps it for each tab.
     */
    Image iconimg, introtitle;
    /**
     * shiyong (equip) and goumai (buy) sit at the same spot, (50, 7), so refreshG and
     * changeTitleBarItem keep exactly one of them visible, with goumai only for a locked
     * formation.
     */
    TextButton shiyong, goumai;
    int index1 = 1, number = 0, number1 = 0, daojunum = 0, daojuhao = 5;
    Map<Integer, Integer> daojumap = new HashMap<Integer, Integer>();
    ArrayList<Label> chuanlabel = new ArrayList<Label>(), labels, labels1;
    Boolean flag = true, flag1 = true;
    int flag11 = 1;
    ArrayList<Label> daojulabel = new ArrayList<Label>();
    VerticalGroup bottom;
    /**
     * Detail panel labels; their literal texts show only until refreshG overwrites them with the
     * selected item's data.
     */
    Label nameLabel = new Label("海盗刀枪", Res.skin.res, "darkred"), introLabel = new Label("加勒比海盗用的刀枪十字交叉形状", Res.skin.res, "darkred"), dis_moveLabel = new Label("2", Res.skin.res, "khaki"), dis_attLabel = new Label("2", Res.skin.res, "khaki");
    /**
     * The three goods groups sit at the same offset in the right panel and only one is visible at
     * a time; dis_move_attGroup shows move and attack range and is visible only on the boat tab.
     */
    Group boatgoodsGroup = new Group(), toolgoodsGroup = new Group(), zhenxinggoodsGroup = new Group(), dis_move_attGroup = new Group();
    /**
     * These fields hold the HomeScreen list objects themselves, so equipping here changes the
     * loadout HomeScreen reads. zhenxing is an int copied at construction, so shiyong and quxiao
     * update both it and HomeScreen.zhenxing.
     */
    ArrayList<Integer> boatlist = HomeScreen.chuanList;
    ArrayList<Integer> toollist = HomeScreen.propList;
    int zhenxing = HomeScreen.zhenxing;
    /**
     * Tool card ids from the server, padded with zeros to the 16 cells setItem needs.
     */
    ArrayList<Integer> baglist = new ArrayList<Integer>();
    ArrayList<HorizontalGroup> list1;
    private Res<TextureAtlas> teachAtlas;
    Label zhenxinglabel, priceLabel = new Label("", Res.skin.res, "darkred");
    int[] select, select1;
    ArrayList<TextureRegion> textures;
    /*
     * 出征道具介绍
     */
    public static String[] strs_tool = {"水手弯刀,1000;10:为装备者增加20%攻击力(永久)", "银色护盾,2000;20:为装备者增加20%物理防御,同时增加10%生命最大值(永久)",
            "水晶护盾,3000;30:为装备者增加20%魔法抗性,同时增加10%生命最大值(永久)", "烈酒,5000;50:使用者的下一次攻击可以增加100%伤害", "救生圈,10000;100:恢复使用者50%生命值",
            "大炸弹,20000;200:可以对投放中心所在的3x3的区域内的敌人造成自己攻击力的伤害.", "海盗帽,12000;120:增加25%生命最大值(永久)", "海神像,23000;230:恢复使用者500生命值,下一次攻击又增加200%伤害"};
    /*
     * 出征阵型介绍
     */
    public static String[] strs_zhenxing = {"长蛇阵:一字排开面向敌人,可以并行进攻", "楔型阵:中间靠前两翼靠后,步步为营", "锥形阵:中间靠后两翼靠前面向敌人,诱敌深入",
            "曲线阵:前后间隔面向敌人,攻守有序", "十字阵:十字紧凑在一起,环环相扣", "方型阵:以点带面稳定布局"};

    int daojuindex;

    public SelectScreen(Game game) {
        super(game);
        instance = this;

    }

    @Override
    protected boolean onLoadResource(ResManager res) {
        /*
         * 加载背景页面资源
         */
        super.onLoadResource(res);
        // Reuses atlases LoadingScreen already holds; only the tutorial atlas is loaded through
        // the manager here.
        this.res = LoadingScreen.res;
        this.icon = LoadingScreen.res_icon;
        this.teachAtlas = res.loadRes("data/teach.atlas", TextureAtlas.class);
        return false;

    }

    /**
     * Item being bought. The goumai handler sets it; the purchase thread and buypropsbygoldresult
     * read it, call setOpen on success and clear it afterwards.
     */
    static Selectitem currentChongzhiitem;

    //第一次创建时所执行的
    @Override
    protected void onCreate() {
        super.onCreate();

        System.out.println("Select前道具装备:" + toollist.toString());
        // Tools start from empty every time the screen is built, while boats and the formation
        // carry over, so recordCount finds no tools and every tool cell starts at count 0.
        toollist.clear();//清空出征道具列表
        /*
         * 加载背景页面
         */
        stage = new BackgroudStage(960, 540, false);
        // Placeholder icon until setItem selects the first boat and refreshG swaps the drawable.
        iconimg = new Image(icon.res.findRegion("dz" + 1));
        System.out.println("当前记录阵型" + HomeScreen.zhenxing);
        stage.setTitleTexture(LoadingScreen.res.res.findRegion("183"));
        stage.setClose();
        Group layout = stage.getLayout();
        addStage(stage);
        addProcessor(stage);
        /**
         * 创建一个顶层的LeftGroup用来放置出征页面左半部分的东西只要是图片
         */
        final Group leftGroup = new Group(res.res.findRegion("176"));

        // quxiao needs no field because, unlike shiyong, its visibility never changes.
        shiyong = new TextButton(res.res.findRegion("59"), "buy");
        TextButton quxiao = new TextButton(res.res.findRegion("60"), "buy");
        leftGroup.addActor(shiyong);
        shiyong.setPosition(50, 7);
        leftGroup.addActor(quxiao);
        quxiao.setPosition(270, 7);

        // goumai overlaps shiyong and starts hidden; refreshG shows it only for a locked
        // formation.
        goumai = new TextButton(res.res.findRegion("73"), "buy");
        leftGroup.addActor(goumai);
        goumai.setPosition(50, 7);
        goumai.setVisible(false);

        final Group introGroup = new Group(res.res.findRegion("174"));
        introGroup.setPosition(13, 55);

        introtitle = new Image(res.res.findRegion("185"));
        introtitle.setPosition(20, 160);
        introGroup.addActor(introLabel);

        introLabel.setWidth(380);
        introLabel.setWrap(true);
        introLabel.setPosition(10, 50);
        leftGroup.addActor(introGroup);
        leftGroup.addActor(introtitle);
        introGroup.addActor(priceLabel);
        priceLabel.setWidth(380);
        priceLabel.setWrap(true);
        priceLabel.setPosition(10, 10);
        Group iconGroup = new Group();
        Image biankuangImage = new Image(res.res.findRegion("175"));
        iconimg.setPosition(6, 10);
        iconGroup.addActor(iconimg);
        iconGroup.addActor(biankuangImage);
        leftGroup.addActor(iconGroup);
        iconGroup.setPosition(10, 190);

        Group moveGroup = new Group();
        Image kongbaiImage2 = new Image(res.res.findRegion("189"));
        Image moveImage = new Image(res.res.findRegion("187"));
        moveGroup.addActor(kongbaiImage2);
        moveGroup.addActor(moveImage);
        moveGroup.addActor(dis_moveLabel);
        dis_moveLabel.setPosition(125, 1);
        kongbaiImage2.setPosition(106, 0);
        Group attGroup = new Group();
        Image kongbaiImage = new Image(res.res.findRegion("189"));
        Image attImage = new Image(res.res.findRegion("188"));
        attGroup.addActor(kongbaiImage);
        attGroup.addActor(attImage);
        attGroup.addActor(dis_attLabel);
        dis_attLabel.setPosition(125, 1);
        kongbaiImage.setPosition(106, 0);
        dis_move_attGroup.addActor(moveGroup);
        dis_move_attGroup.addActor(attGroup);
        moveGroup.setPosition(0, 45);
        leftGroup.addActor(dis_move_attGroup);
        dis_move_attGroup.setPosition(243, 235);

        nameLabel.setFontScale(1.4f);
        leftGroup.addActor(nameLabel);
        nameLabel.setPosition(270, 370);

        // Items are added in the order boats, formations, tools; changeTitleBarItem expects the
        // clicked actor's name to parse to 0, 1 or 2 for those tabs.
        TitleBar titleBar = new TitleBar(true);
        TitleBarItem boatitem = new TitleBarItem(LoadingScreen.res.res.findRegion("57"), Res.skin.res);
        titleBar.addTitleBarItem(boatitem, true, 25);
        TitleBarItem zhenxingitem = new TitleBarItem(LoadingScreen.res.res.findRegion("58"), Res.skin.res);
        titleBar.addTitleBarItem(zhenxingitem, true, 25);
        TitleBarItem daojuitem = new TitleBarItem(LoadingScreen.res.res.findRegion("201"), Res.skin.res);
        titleBar.addTitleBarItem(daojuitem, true, 25);
        titleBar.setTitleBarListener(this);
        layout.addActor(titleBar);
        titleBar.setPosition(920, 250);

        Group rightGroup = new Group(res.res.findRegion("178"));
        leftGroup.setPosition(25, 15);
        rightGroup.setPosition(460, 15);
        rightGroup.addActor(boatgoodsGroup);
        boatgoodsGroup.setPosition(3, 5);

        rightGroup.addActor(toolgoodsGroup);
        toolgoodsGroup.setPosition(3, 5);

        rightGroup.addActor(zhenxinggoodsGroup);
        zhenxinggoodsGroup.setPosition(3, 5);


        layout.addActor(leftGroup);
        layout.addActor(rightGroup);
        // The tutorial dialog is shown only when the user's isteach flag is "0" and the one-time
        // selectIsteach flag is still set; clearing selectIsteach stops it from reappearing on
        // later visits.
        if (HomeScreen.isteach.equals("0") && HomeScreen.selectIsteach) {
            TeachDialog td = TeachDialog.make(game, teachAtlas, res, 4);
            td.show(stage);
            HomeScreen.selectIsteach = false;
        }
        // Equip: the id range of the current item picks the rule. Boats 15-22 allow two of each
        // type and five in total, so with boatlist [15, 15] a third 15 is refused because count is
        // already 2. Formations 9-14 are allowed only when none is equipped, and tools 1-8 allow
        // one of each and ten in total. Locked ids 30-34 match no branch, so nothing happens for
        // them.
        shiyong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(Actor actor) {
                LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
                if (currentStoreitem != null) {
                    int goodid = currentStoreitem.goodid;
                    // count mirrors how many of this boat are in boatlist; the check runs before
                    // the add, so count never exceeds 2, which setCount shows with image 208 or
                    // 209.
                    if (goodid < 23 && goodid > 14) {
                        if (boatlist.size() < 5) {
                            if (currentStoreitem.count <= 1) {
                                boatlist.add(goodid);
                                currentStoreitem.count++;
                                currentStoreitem.setCount();
                            } else {
                                game.getUserCookiceInfoListener().showToast("每种战舰最多装备2艘");

                            }
                        } else {
                            game.getUserCookiceInfoListener().showToast("最多装备5艘战舰");
                        }

                    } else if (goodid > 8 && goodid < 15) {
                        if (zhenxing == 0) {
                            if (currentStoreitem.count == 0) {
                                // Both copies must change, because the unequip check and
                                // recordCount read the local zhenxing.
                                HomeScreen.zhenxing = goodid;
                                zhenxing = goodid;
                                System.out.println("当前阵型：" + zhenxing);
                                currentStoreitem.count++;
                                currentStoreitem.setCount();
                            } else {

                                game.getUserCookiceInfoListener().showToast("该阵型已装备");
                            }
                        } else {

                            game.getUserCookiceInfoListener().showToast("已装备阵型");
                        }

                    } else if (goodid > 0 && goodid < 9) {
                        if (toollist.size() < 10) {
                            if (currentStoreitem.count == 0) {

                                toollist.add(goodid);

                                System.out.println("当前道具" + toollist.toString());
                                currentStoreitem.count++;
                                currentStoreitem.setCount();
                            } else {
                                game.getUserCookiceInfoListener().showToast("该道具已装备");
                            }
                        } else {
                            game.getUserCookiceInfoListener().showToast("最多只能装备10个道具");
                        }

                    }

                }
            }
        });
        // Unequip mirrors equip. Boats lose one occurrence of the id, formations reset both
        // zhenxing copies to 0, and tools drop the id; the cell's count then falls so its badge
        // updates.
        quxiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(Actor actor) {
                LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");

                if (currentStoreitem != null) {

                    int goodid = currentStoreitem.goodid;
                    if (goodid < 23 && goodid > 14) {
                        if (boatlist.size() >= 1) {
                            if (currentStoreitem.count >= 1) {
                                // Integer.valueOf selects List.remove(Object), which removes only
                                // the first matching element. A plain int would call remove(int
                                // index) and drop an element by position instead.
                                boatlist.remove(Integer.valueOf(goodid));
                                currentStoreitem.count--;
                                currentStoreitem.setCount();
                            } else {
                                game.getUserCookiceInfoListener().showToast("此战舰没有被装备");
                            }

                        } else {
                            game.getUserCookiceInfoListener().showToast("此战舰没有被装备");
                        }
                    } else if (goodid > 8 && goodid < 15) {
                        if (zhenxing != 0) {
                            if (currentStoreitem.count == 1) {
                                HomeScreen.zhenxing = 0;
                                zhenxing = 0;

                                currentStoreitem.count--;
                                currentStoreitem.setCount();
                            } else {
                                game.getUserCookiceInfoListener().showToast("此阵型未被装备");
                            }
                        } else {
                            game.getUserCookiceInfoListener().showToast("此阵型未被装备");
                        }

                    } else if (goodid > 0 && goodid < 9) {
                        if (toollist.size() > 0) {
                            if (currentStoreitem.count == 1) {
                                toollist.remove(Integer.valueOf(goodid));
                                currentStoreitem.count--;
                                currentStoreitem.setCount();
                            } else {
                                game.getUserCookiceInfoListener().showToast("此道具没有被装备");
                            }
                        } else {
                            game.getUserCookiceInfoListener().showToast("此道具没有被装备");

                        }
                    }
                }
            }
        });

        // Buy flow for a locked formation: a confirm dialog names the item and price. On confirm,
        // the diamond balance in HomeScreen.user_silver is checked locally, and buyMap is then
        // posted on a background thread via game.runThread.
        goumai.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(Actor actor) {
                LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
                if (currentStoreitem != null) {
                    // The item is saved in currentChongzhiitem so the background thread and
                    // buypropsbygoldresult still reach the bought cell if the user selects another
                    // cell meanwhile.
                    currentChongzhiitem = currentStoreitem;
                    final int goodid = currentStoreitem.goodid;

                    final MessageDialog mess = MessageDialog.make(new TextureRegion(res.res.findRegion("72")), "是否购买" + nameLabel.getText() + "?您将消耗" + currentChongzhiitem.price + "钻石!", res);
                    mess.show(stage);
                    mess.setLeftClickListener(new OnClickListener() {

                        @Override
                        public void onClick(Actor actor) {
                            // user_silver is kept as a string, so it is parsed before the
                            // comparison; a non-numeric value throws NumberFormatException here.
                            int hcoin = Integer.valueOf(HomeScreen.user_silver);
                            mess.hide();
                            if (hcoin >= currentChongzhiitem.price) {
                                game.getUserCookiceInfoListener().showLoading();
                                game.runThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            // Locked formation ids 30-34 map to server keys
                                            // map2-map6. For example, goodid 31 gives "map" + 3 =
                                            // "map3", the same flag that getMap turned into 31.
                                            String map = "map" + (goodid - 28);
                                            JSONObject sendObj = new JSONObject();
                                            sendObj.put("user_id", Integer.valueOf(HomeScreen.id));
                                            sendObj.put("map", map);
                                            sendObj.put("hcoin", currentChongzhiitem.price);
                                            // post yields the server result as an Integer; 0 means
                                            // the purchase succeeded.
                                            int data = (Integer) game.post("buyMap", sendObj);
                                            if (data == 0) {
                                                game.getUserCookiceInfoListener().showToast("购买成功!");

                                                // The balance is debited locally, and sendMap
                                                // re-requests the ownership flags; the getMap reply
                                                // rebuilds the formation grid with the bought cell
                                                // now unlocked.
                                                HomeScreen.user_silver = (Integer.valueOf(HomeScreen.user_silver) - currentChongzhiitem.price) + "";
                                                sendMap();
                                                game.getUserCookiceInfoListener().hideLoading();

                                            } else {
                                                game.getUserCookiceInfoListener().showToast("购买失败!");
                                                game.getUserCookiceInfoListener().hideLoading();
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (TimeroutException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            } else {
                                game.getUserCookiceInfoListener().showToast("钻石数不足,无法购买!");
                            }

                        }
                    });

                }
            }
        });
        // setItem checks this name to decide that the first cell of this grid becomes the initial
        // selection.
        boatgoodsGroup.setName("boatgroup");

        // Boat ids 15-22 fill the first two rows, and eight zeros pad the list to the 16 cells
        // setItem reads.
        ArrayList<Integer> listchuan = new ArrayList<Integer>();
        for (int i = 0; i < 8; i++) {
            listchuan.add(i + 15);
        }
        for (int i = 0; i < 8; i++) {
            listchuan.add(0);
        }
        setItem(listchuan, boatgoodsGroup);
        // The formation and tool grids stay empty until the server answers these two requests;
        // each handler then rebuilds its grid with setItem.
        sendMap();
        showtoolcard();

        // Boats are the opening tab, so the other two grids start hidden; changeTitleBarItem
        // toggles them later.
        zhenxinggoodsGroup.setVisible(false);
        toolgoodsGroup.setVisible(false);
    }

    // goodid 1-8 为道具，9-14 为阵型，15-22 为战舰
    public int recordCount(int goodid) {
        // Returns how many times goodid is already equipped, used to seed each cell's badge when a
        // grid is rebuilt. A boat counts every occurrence in boatlist (0-2), and a formation
        // counts 1 only if it is the equipped one. Id 0 and locked ids 30-34 fall in no range and
        // give 0.
        int count = 0;
        if (goodid > 14 && goodid < 23) {
            for (int i = 0; i < boatlist.size(); i++) {
                if (boatlist.get(i) == goodid) {
                    count++;
                }
            }


        } else if (goodid > 8 && goodid < 15) {
            if (goodid == zhenxing) {
                count++;
            }

        } else if (goodid > 0 && goodid < 9) {
            for (int i = 0; i < toollist.size(); i++) {
                if (toollist.get(i) == goodid) {
                    count++;
                    toollist.remove(Integer.valueOf(goodid));
                    break;
                }
            }
        }
        return count;

    }


    /**
     * Rebuilds a grid from the first 16 ids in list, as four rows of four at y 325, 220, 115 and
     * 10. A shorter list throws IndexOutOfBoundsException, and extra entries are ignored. An id of
     * 0 makes an empty cell with no icon and no click listener.
     */
    public void setItem(ArrayList<Integer> list, Group group) {
        group.clear();
        HorizontalGroup first = new HorizontalGroup();
        for (int i = 0; i < 4; i++) {
            final Selectitem itemStoreitem = new Selectitem(list.get(i));
            itemStoreitem.count = recordCount(list.get(i));
            itemStoreitem.setCount();
            first.addActor(itemStoreitem);
            // Only a non-empty first cell is named "first", which changeTitleBarItem looks up when
            // switching tabs. Only the boat grid selects it at once, so grids rebuilt from server
            // replies do not take over the selection.
            if (i == 0 && list.get(i) != 0) {
                itemStoreitem.setName("first");
                if (group.getName()=="boatgroup") {
                    currentStoreitem = itemStoreitem;
                    currentStoreitem.setClick();
                    refreshG(currentStoreitem.goodid);

                }
            }

        }
        group.addActor(first);
        first.setPosition(5, 325);
        HorizontalGroup second = new HorizontalGroup();
        for (int i = 4; i < 8; i++) {
            final Selectitem itemStoreitem = new Selectitem(list.get(i));
            itemStoreitem.count = recordCount(list.get(i));
            itemStoreitem.setCount();
            second.addActor(itemStoreitem);

        }
        group.addActor(second);
        second.setPosition(5, 220);
        HorizontalGroup third = new HorizontalGroup();
        for (int i = 8; i < 12; i++) {
            final Selectitem itemStoreitem = new Selectitem(list.get(i));
            itemStoreitem.count = recordCount(list.get(i));
            itemStoreitem.setCount();
            third.addActor(itemStoreitem);

        }
        group.addActor(third);
        third.setPosition(5, 115);
        HorizontalGroup fourth = new HorizontalGroup();
        for (int i = 12; i < 16; i++) {
            final Selectitem itemStoreitem = new Selectitem(list.get(i));
            itemStoreitem.count = recordCount(list.get(i));
            itemStoreitem.setCount();
            fourth.addActor(itemStoreitem);

        }
        group.addActor(fourth);
        fourth.setPosition(5, 10);

    }

    /**
     * The cell whose details are shown and which the equip, unequip and buy buttons act on; it is
     * null until some grid selects a first cell.
     */
    static Selectitem currentStoreitem;


    /**
     * One grid cell: a background frame holding the item icon, a highlight frame shown while
     * selected, and a badge showing how many are equipped. Ids of 30 and above are locked
     * formations, drawn faded and carrying a price.
     */
    public class Selectitem extends Group {
        /**
         * Equipped count, kept in step with boatlist, toollist or zhenxing by recordCount and the
         * button handlers; setCount turns it into the badge.
         */
        int count = 0;
        public int goodid;
        Image lightImage, countImage;
        Group bg;
        public Image iconImage;
        private boolean islock = false;
        /**
         * Diamond price; it is set only for locked formations and reset to 0 by setOpen.
         */
        int price = 0;

        public Selectitem(int goodidd) {
            this.goodid = goodidd;
            lightImage = new Image(res.res.findRegion("62"));//点击时高亮显示框
            lightImage.setVisible(false);
            countImage = new Image(res.res.findRegion("208"));
            countImage.setVisible(false);
            bg = new Group(res.res.findRegion("61"));
            if (goodidd != 0) {
                int lockedid = 0;
                // goodid 30 及以上为未解锁阵型，对应阵型 goodid - 20
                if (goodid >= 30) {
                    // Locked ids are offset by 20 from the formation they stand for. For example,
                    // 32 shows icon "dz12" and costs 600, and ids above 34 keep price 0.
                    lockedid = goodid - 20;
                    iconImage = new Image(icon.res.findRegion("dz" + (lockedid)));
                    iconImage.getColor().a = 0.6f;
                    islock = true;
                    switch (lockedid) {
                        case 10:
                            price = 500;
                            break;
                        case 11:
                        case 12:
                            price = 600;
                            break;
                        case 13:
                        case 14:
                            price = 800;
                            break;

                        default:
                            break;
                    }
                } else {
                    iconImage = new Image(icon.res.findRegion("dz" + (goodid)));
                }
                // Icon scale and offset depend on the kind of item: tools use 0.45 raised 8 px,
                // ids 15-29 use 0.45, and formations and locked formations use 0.4.
                if (goodid <= 8) {
                    iconImage.setScale(0.45f);
                    iconImage.setY(8);
                } else if (goodid >= 15 && goodidd < 30) {
                    iconImage.setScale(0.45f);
                    iconImage.setPosition(4, 5);
                } else {
                    iconImage.setScale(0.4f);
                    iconImage.setPosition(6, 7);
                }
                bg.addActor(iconImage);
                iconImage.addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Requires currentStoreitem to be set already, which holds once a grid has
                        // selected its first cell; the highlight moves from the old cell to this
                        // one before it becomes current.
                        currentStoreitem.setNonClick();
                        setClick();
                        currentStoreitem = Selectitem.this;
                        // A locked cell shows the details of the formation it stands for (goodid -
                        // 20) plus a hint that it must be bought; refreshG then shows goumai and
                        // the price because the current cell is locked.
                        if (goodid < 30)
                            getInstance().refreshG(goodid);
                        else {
                            game.getUserCookiceInfoListener().showToast("需要购买解锁");
                            getInstance().refreshG(goodid - 20);
                        }
                    }
                });
            }
            addActor(bg);
            setSize(bg.getWidth(), bg.getHeight());
            addActor(lightImage);
            countImage.setPosition(70, -5);
            addActor(countImage);
        }

        public void setPrice(int price) {
            this.price = price;
        }

        private boolean getIsLock() {
            return islock;
        }

        /**
         * Unlocks the cell in place after a purchase: full opacity, the id drops by 20 to the real
         * formation id (for example 30 to 10), and the details are redrawn before the price is
         * cleared. Empty cells have no icon and are left unchanged.
         */
        public void setOpen() {
            if (iconImage != null) {
                iconImage.getColor().a = 1f;
                goodid = goodid - 20;
                islock = false;
                getInstance().refreshG(goodid);
                price = 0;
            }
        }

        public void setClick() {
            lightImage.setVisible(true);
        }

        public void setNonClick() {
            lightImage.setVisible(false);
        }


        /**
         * Ids above 14 (boats and still-locked formations) use badge 208 for one and 209 for two.
         * Tools and unlocked formations only reach 0 or 1 and use badge 210. For boats, a count
         * above 2 keeps the previous drawable.
         */
        public void setCount() {
            if (goodid > 14) {
                if (count > 0) {
                    switch (count) {
                        case 1:
                            countImage.setDrawable(new TextureRegionDrawable(res.res.findRegion("208")));
                            break;
                        case 2:
                            countImage.setDrawable(new TextureRegionDrawable(res.res.findRegion("209")));
                            break;
                        default:
                            break;
                    }
                    countImage.setVisible(true);
                } else {
                    countImage.setVisible(false);
                }
            } else {
                if (count == 1) {
                    countImage.setVisible(true);
                    countImage.setDrawable(new TextureRegionDrawable(res.res.findRegion("210")));
                } else if (count == 0) {
                    countImage.setVisible(false);
                }
            }

        }
    }

    /**
     * Server reply to an SMS purchase request: on code 0, characters 9-11 of codeString and
     * ccparam go to the platform listener; both outcomes clear currentChongzhiitem.
     */
    @Request("requestSMS")
    public void requestSMS(@Param("code") Integer code, @Param("codeString") String codeString, @Param("ccparam") String ccparam) {
        if (code == 0) {
            game.getUserCookiceInfoListener().showToast("可以申请购买");
            // substring(9, 12) needs codeString to be at least 12 characters long; otherwise it
            // throws StringIndexOutOfBoundsException.
            game.getUserCookiceInfoListener().buysms(codeString.substring(9, 12), ccparam);
            currentChongzhiitem = null;
        } else {
            game.getUserCookiceInfoListener().showToast("请重新尝试");
            currentChongzhiitem = null;
        }
    }

    /**
     * Server reply to a recharge; success unlocks the cell saved in currentChongzhiitem, so this
     * relies on the goumai handler having set it and nothing having cleared it first.
     */
    @Request("buyresult")
    public void buypropsbygoldresult(@Param("code") Integer code, @Param("goods_id") Integer goodid) {
        if (code == 0) {
            game.getUserCookiceInfoListener().showToast("充值成功");
            currentChongzhiitem.setOpen();
            currentChongzhiitem = null;
        } else {
            game.getUserCookiceInfoListener().showToast("充值失败");
            currentChongzhiitem = null;
        }
    }

    /**
     * The request is sent without waiting; the answer arrives later in getMap, which also hides
     * the loading indicator.
     */
    private void sendMap() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", HomeScreen.id);
            game.send("getMap", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the formation grid from ownership flags. Formation 9 is always present, and each
     * mapN of 0 gives locked id 28 + N (30-34), while any other value gives the unlocked id 8 + N
     * (10-14). For example, map2 = 0 and map3 = 1 start the list [9, 30, 11, ...]. Ten zeros pad
     * it to 16.
     */
    @Request("getMap")
    public void getMap(@Param("map2") Integer map2, @Param("map3") Integer map3, @Param("map4") Integer map4, @Param("map5") Integer map5, @Param("map6") Integer map6) {
        game.getUserCookiceInfoListener().hideLoading();
        zhenxinggoodsGroup.clear();
        ArrayList<Integer> listzhenxing = new ArrayList<Integer>();
        listzhenxing.add(9);
        if (map2 == 0) {
            listzhenxing.add(30);
        } else {
            listzhenxing.add(10);
        }
        if (map3 == 0) {
            listzhenxing.add(31);
        } else {
            listzhenxing.add(11);
        }
        if (map4 == 0) {
            listzhenxing.add(32);
        } else {
            listzhenxing.add(12);
        }
        if (map5 == 0) {
            listzhenxing.add(33);
        } else {
            listzhenxing.add(13);
        }
        if (map6 == 0) {
            listzhenxing.add(34);
        } else {
            listzhenxing.add(14);
        }
        for (int i = 0; i < 10; i++) {
            listzhenxing.add(0);
        }
        setItem(listzhenxing, zhenxinggoodsGroup);

    }

    //提供静态方法可在其它界面调用，用于获取该界面实例
    public static SelectScreen getInstance() {

        return instance;
    }

    /**
     * Fills the left panel for an id. Formations 9-14 split strs_zhenxing at ':' into name and
     * description and choose equip or buy by the current cell's lock. Boats 15-22 build a Boat to
     * read its texts and ranges, and tools 1-8 take the name before ',' and the text after ':' of
     * strs_tool.
     */
    public void refreshG(int goodid) {
        if (goodid > 8 && goodid < 15) {

            // Id 9 maps to index 0, so ids 9-14 cover the six entries of strs_zhenxing.
            int j = goodid - 9;
            nameLabel.setText(strs_zhenxing[j].substring(0, strs_zhenxing[j].indexOf(':')));
            introLabel.setText(strs_zhenxing[j].substring(strs_zhenxing[j].indexOf(':') + 1, strs_zhenxing[j].length()));
            // The lock is read from currentStoreitem rather than from goodid, because locked cells
            // pass their unlocked id here.
            if (currentStoreitem.getIsLock()) {
                shiyong.setVisible(false);
                goumai.setVisible(true);
                priceLabel.setText("购买价格:" + currentStoreitem.price + "钻石");
            } else {
                priceLabel.setText("");
                goumai.setVisible(false);
                shiyong.setVisible(true);
            }
        } else if (goodid > 14 && goodid < 23) {
            Boat boat;
            switch (goodid) {
                case 15:
                    boat = new BujichuanBoat();
                    break;
                case 16:
                    boat = new CichuanBoat();
                    break;
                case 17:
                    boat = new ToushichuanBoat();
                    break;
                case 18:
                    boat = new PaojianBoat();
                    break;
                case 19:
                    boat = new ChangmaochuanBoat();
                    break;
                case 20:
                    boat = new GongjianBoat();
                    break;
                case 21:
                    boat = new HuolongBoat();
                    break;
                case 22:
                    boat = new TujijianBoat();
                    break;
                default:
                    boat = new HuolongBoat();
                    break;
            }

            nameLabel.setText(Boat.getNameString());
            introLabel.setText(boat.getIntroString());
            dis_moveLabel.setText(boat.getDis_move()+"");
            dis_attLabel.setText(boat.getDis_attack()+"");

        } else if (goodid > 0 && goodid < 9) {
            // The part of a strs_tool entry between ',' and ':' is skipped by both substrings.
            int j = goodid - 1;
            nameLabel.setText(strs_tool[j].substring(0, strs_tool[j].indexOf(',')));
            introLabel.setText(strs_tool[j].substring(strs_tool[j].indexOf(':') + 1, strs_tool[j].length()));

        }
        // Locked cells arrive here with their id minus 20, so they show the icon of their real
        // formation.
        iconimg.setDrawable(new TextureRegionDrawable(icon.res.findRegion("dz" + goodid)));

    }

    @Override
    public void onClick(Actor actor) {

    }

    /**
     * Tab switch: clears the old highlight, shows one grid and selects its "first" cell. On the
     * formation tab, refreshG decides between equip and buy; the boat and tool tabs force shiyong
     * visible and clear the price.
     */
    @Override
    public void changeTitleBarItem(Actor actor) {
        if (currentStoreitem != null) {
            currentStoreitem.setNonClick();
        }
        // The tab actor's name must be an integer string, or parseInt throws
        // NumberFormatException; 0 is boats, 1 formations and 2 tools.
        switch (Integer.parseInt(actor.getName())) {
            case 0: {

                boatgoodsGroup.setVisible(true);
                toolgoodsGroup.setVisible(false);
                zhenxinggoodsGroup.setVisible(false);
                // findActor returns null when the grid has no "first" cell, for example before the
                // server reply arrives, so currentStoreitem can become null and the buttons then
                // do nothing.
                currentStoreitem = (Selectitem) boatgoodsGroup.findActor("first");
                if (currentStoreitem != null) {
                    currentStoreitem.setClick();
                    refreshG(currentStoreitem.goodid);
                }
                introtitle.setDrawable(new TextureRegionDrawable(res.res.findRegion("185")));
                iconimg.setPosition(6, 10);
                if (!dis_move_attGroup.isVisible())
                    dis_move_attGroup.setVisible(true);
                shiyong.setVisible(true);
                goumai.setVisible(false);
                priceLabel.setText("");
            }
            break;
            case 1: {
                boatgoodsGroup.setVisible(false);
                toolgoodsGroup.setVisible(false);
                zhenxinggoodsGroup.setVisible(true);
                currentStoreitem = (Selectitem) zhenxinggoodsGroup.findActor("first");
                if (currentStoreitem != null) {
                    currentStoreitem.setClick();
                    refreshG(currentStoreitem.goodid);
                }
                // Formation and tool icons sit 13 px higher than boat icons, and the move/attack
                // group is hidden because only boats have ranges.
                iconimg.setPosition(6, 23);
                introtitle.setDrawable(new TextureRegionDrawable(res.res.findRegion("186")));
                if (dis_move_attGroup.isVisible())
                    dis_move_attGroup.setVisible(false);
            }
            break;
            case 2: {

                boatgoodsGroup.setVisible(false);
                toolgoodsGroup.setVisible(true);
                zhenxinggoodsGroup.setVisible(false);
                currentStoreitem = (Selectitem) toolgoodsGroup.findActor("first");
                if (currentStoreitem != null) {
                    currentStoreitem.setClick();
                    refreshG(currentStoreitem.goodid);
                }

                introtitle.setDrawable(new TextureRegionDrawable(res.res.findRegion("173")));
                iconimg.setPosition(6, 23);
                if (dis_move_attGroup.isVisible())
                    dis_move_attGroup.setVisible(false);
                shiyong.setVisible(true);
                goumai.setVisible(false);
                priceLabel.setText("");
            }
            break;
        }

    }

    /**
     * Asks the server for the user's tool cards and shows loading until gettoolcard hides it.
     */
    public void showtoolcard() {
        try {
            game.send("showtoolcard", new JSONObject().put("id", HomeScreen.id));
            game.getUserCookiceInfoListener().showLoading();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tool grid from the card list: each card's toolcard_id is added in order, and
     * zeros pad it to 16 cells. A null list gives an all-empty grid, and cards beyond the
     * sixteenth are left off because setItem reads only the first 16.
     */
    @Request("toolcard")
    public void gettoolcard(@Param("list") JSONArray toolcards) {
        game.getUserCookiceInfoListener().hideLoading();
        baglist.clear();
        if (toolcards != null) {
        	toolcard_num = toolcards.size();
        } else {
        	toolcard_num = 0;
        }
        for (int i = 0; i < toolcard_num; i++) {
            try {

                baglist.add(toolcards.getJSONObject(i).getInt("toolcard_id"));
            } catch (JSONException e) {
            }
        }
        for (int i = toolcard_num; i < 16; i++) {
            baglist.add(0);
        }

        setItem(baglist, toolgoodsGroup);
    }

}
