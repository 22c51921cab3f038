/*
 * Builds the main menu: an animated title, one central button whose face cycles through five
 * entries with previous and next arrows, and two menu sets, a first set and an account set,
 * switched by the flag field. onLoadResource must run before onCreate, since onCreate reads the
 * three atlases it loads. Button actions either open dialogs on the stage or send requests through
 * game. Server replies arrive in the @Request handlers, which fill static HomeScreen fields and
 * queue screen changes in runablelist for render() to run.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.Division;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.ArcticAction;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Stage;
import com.evlabex.gdxui.TextButton;
import com.evlabex.gdxui.dialogs.AboutDialog;
import com.evlabex.gdxui.dialogs.HelpDialog;
import com.evlabex.gdxui.dialogs.LoginDialog;
import com.evlabex.gdxui.dialogs.OptionDialog;
import com.evlabex.gdxui.dialogs.ZhuceDialog;

import java.util.ArrayList;

public class MainMenuScreen extends BaseScreen implements ResManager.ResLoadListener, OnClickListener {
    Stage stage;

    public Division layout;
    /**
     * False while the button shows menuRegions and true while it shows accountRegions; both arrow
     * listeners and the button listener read it to pick the array and the action.
     */
    Boolean flag = false;
    private Res<TextureAtlas> res, gameRes, logoAtlas;
    /**
     * Tasks added by request handlers, which render() runs and then removes.
     */
    ArrayList<Runnable> runablelist = new ArrayList<Runnable>();
    private boolean ischongzhi = false;
    private TextureRegion[] menuRegions, accountRegions;
    /**
     * Position of the shown entry in the current set, kept in 0..4 so it indexes either five-entry
     * array.
     */
    private int index = 0;

    public MainMenuScreen(Game game) {
        super(game);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The effect setting is scaled by 10 before it reaches the sound pool, so an effect value
        // of 0.5 gives a pool volume of 5.
        float vol = game.getEffect();
        LoadingScreen.soundVol = vol * 10;
        LoadingScreen.soundPool.setVolume(vol * 10);
        // Both arrays hold five regions, matching the 0..4 range that index wraps in; the same
        // position in each array is the face for the same switch case in the button listener.
        menuRegions = new TextureRegion[]{new TextureRegion(res.res.findRegion("127")), new TextureRegion(res.res.findRegion("130")), new TextureRegion(res.res.findRegion("131")),
                new TextureRegion(res.res.findRegion("132")), new TextureRegion(res.res.findRegion("133"))};
        accountRegions = new TextureRegion[]{new TextureRegion(res.res.findRegion("134")), new TextureRegion(res.res.findRegion("135")), new TextureRegion(res.res.findRegion("136")),
                new TextureRegion(res.res.findRegion("137")), new TextureRegion(res.res.findRegion("138"))};
        // The positions set below assume this 960 by 540 stage.
        stage = new Stage(960, 540, false);
        layout = new Division(res.res.findRegion("MainMenuBG"));

        Division titleDiv = new Division();
        Image leftBlade = new Image(res.res.findRegion("170"));
        Image rightBlade = new Image(res.res.findRegion("171"));
        // The logo starts at y 500 and, after 0.8 s, slides down to y 70 over 0.4 s, looping its
        // animation four times.
        ArcticAction title = new ArcticAction(ArcticAction.load("sun/logo.arc"), logoAtlas.res.findRegion("logo"));
        title.setLoopCount(4);
        title.setPosition(280, 500);
        title.addAction(Actions.delay(0.8f, Actions.moveTo(280, 70, 0.4f)));
        titleDiv.addActor(leftBlade);
        titleDiv.addActor(rightBlade);
        titleDiv.addActor(title);
        leftBlade.setPosition(-200, 300);
        rightBlade.setPosition(600, 300);
        // Each blade waits, plays its sounds as the first step of a sequence, then slides into
        // place in 0.2 s; the left one starts at 1.1 s and the right at 1.5 s, so both follow the
        // logo's slide.
        leftBlade.addAction(Actions.delay(1.1f, Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                LoadingScreen.soundPool.play("soundeffect/logo.ogg");
                LoadingScreen.soundPool.play("soundeffect/wuqixiangjiao.ogg");
            }
        }), Actions.moveTo(80, -55, 0.2f))));
        rightBlade.addAction(Actions.delay(1.5f, Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                LoadingScreen.soundPool.play("soundeffect/wuqixiangjiao.ogg");
            }
        }), Actions.moveTo(120, -55, 0.2f))));
        layout.addActor(titleDiv);
        titleDiv.setPosition(400, 250);
        HorizontalGroup hgbt = new HorizontalGroup();
        Division hg = new Division();
        final TextButton last = new TextButton("", "dajt");
        last.setName("last");
        final TextButton next = new TextButton("", "dajtfan");
        next.setName("next");
        // Starts on region "127", the same region as menuRegions[0], so the first face matches
        // index 0 with flag false.
        final TextButton button = new TextButton(res.res.findRegion("127"), "default");

        button.addBreath();
        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(Actor actor) {
                // Steps forward and wraps past the last entry: index 4 becomes 5, exceeds the
                // bound and resets to 0. Both branches of each check show the entry at the new
                // index from the set that flag selects.
                index++;

                if (!flag) {
                    if (index > 4) {
                        index = 0;
                        button.setImageText(menuRegions[index]);
                    } else {
                        button.setImageText(menuRegions[index]);
                    }
                } else {
                    if (index > 4) {
                        index = 0;
                        button.setImageText(accountRegions[index]);
                    } else {
                        button.setImageText(accountRegions[index]);
                    }
                }

            }
        });
        last.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(Actor actor) {
                // Steps back with the mirror wrap: index 0 becomes -1 and resets to 4.
                index--;

                if (!flag) {
                    if (index < 0) {
                        index = 4;
                        button.setImageText(menuRegions[index]);
                    } else {
                        button.setImageText(menuRegions[index]);
                    }
                } else {
                    if (index < 0) {
                        index = 4;
                        button.setImageText(accountRegions[index]);
                    } else {
                        button.setImageText(accountRegions[index]);
                    }
                }


            }
        });
        hgbt.addActor(button);

        hg.addActor(last);
        hg.addActor(hgbt);
        hg.addActor(next);
        // The action depends on both index and flag. Entries 0 and 4 switch between the two sets,
        // and each switch resets index to 0 so the shown face matches menuRegions[0] or accountRegions[0].
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(Actor a) {
                switch (index) {
                    case 0: {
                        if (!flag) {
                            flag = true;
                            button.setImageText(accountRegions[0]);
                            index = 0;
                        } else {
                            // The stored account is read as a String array with the name at 0 and
                            // the password at 1, sent as "login", and the reply lands in login().
                            // With no stored account only a toast is shown.
                            if (game.getUserCookiceInfoListener().getInfo() != null) {
                                String[] infos = (String[]) game.getUserCookiceInfoListener().getInfo();
                                JSONObject mess = new JSONObject();
                                try {

                                    mess.put("name", infos[0]);
                                    mess.put("psw", infos[1]);
                                    game.send("login", mess);
                                    game.getUserCookiceInfoListener().showLoading();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                game.getUserCookiceInfoListener().showToast("没有登录账号,请登录!");
                            }
                        }

                        break;
                    }
                    case 1: {
                        if (flag) {
                            // The loading box stays up until quickzhuceresult() hides it.
                            game.send("quickzhuce", 1);
                            game.getUserCookiceInfoListener().showLoading();
                        } else {
                            // Dialogs are shown on this screen's stage, so they get input through
                            // the processor added at the end of onCreate.
                            HelpDialog.make(gameRes, gameRes.res.findRegion("211")).show(stage);
                        }
                        break;
                    }
                    case 2: {
                        if (flag) {
                            LoginDialog.make(game, res).show(stage);
                        } else {
                            AboutDialog.make(gameRes, gameRes.res.findRegion("212")).show(stage);
                        }

                        break;
                    }
                    case 3: {
                        if (flag) {
                            ZhuceDialog.make(game, res).show(stage);
                        } else {
                            OptionDialog.make(game, gameRes).show(stage);
                        }
                        break;
                    }
                    case 4: {
                        if (flag) {
                            flag = false;
                            button.setImageText(menuRegions[0]);
                            index = 0;
                        } else {
                            game.getUserCookiceInfoListener().exitGame();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        layout.addActor(hg);

        stage.addActor(layout);
        last.setPosition(10, 10);
        next.setPosition(330, 10);
        hgbt.setPosition(80, 5);
        // The menu row starts at x 1080, past the right edge of the 960-wide stage, and after 1.5
        // s slides in to x 480 over 0.6 s.
        hg.setPosition(1080, 70);
        hg.addAction(Actions.delay(1.5f, Actions.moveTo(480, 70, 0.6f)));

        addStage(stage);
        addProcessor(stage);
    }

    @Override
    protected boolean onLoadResource(ResManager resManager) {
        super.onLoadResource(resManager);
        // These are the atlases that onCreate reads.
        res = resManager.loadRes("data/mainmenuAtlas.atlas", TextureAtlas.class);
        logoAtlas = resManager.loadRes("sun/logo.atlas", TextureAtlas.class);
        gameRes = resManager.loadRes("data/GameAtlas.atlas", TextureAtlas.class);
        // Each other track that is playing is stopped, so only the background track plays on this
        // screen; it loops at the game's volume.
        if (LoadingScreen.mainscreenMusic.res.isPlaying()) {
            LoadingScreen.mainscreenMusic.res.stop();
        }
        if (LoadingScreen.zhandou1.res.isPlaying()) {
            LoadingScreen.zhandou1.res.stop();
        }
        if (LoadingScreen.zhandou2.res.isPlaying()) {
            LoadingScreen.zhandou2.res.stop();
        }
        if (LoadingScreen.zhandou3.res.isPlaying()) {
            LoadingScreen.zhandou3.res.stop();
        }
        LoadingScreen.backgroudMusic.res.setLooping(true);
        LoadingScreen.backgroudMusic.res.setVolume(game.getVolume());
        LoadingScreen.backgroudMusic.res.play();
        LoadingScreen.backgroudMusic.res.setVolume(game.getVolume());
        return false;
    }

    /**
     * Only the id "logined" leads on; "fail" hides the loading box with a toast. The screen change is
     * queued rather than done here, and render() runs it on the next frame.
     */
    @Request("login2")
    public void login(@SrcParam JSONObject src, @Param("id") String id) {
        System.out.println(id);
        // Ids other than "logined" and "fail" leave the loading box as it is.
        if (id.equals("logined")) {
            game.getUserCookiceInfoListener().hideLoading();
            runablelist.add(new Runnable() {
                @Override
                public void run() {
                    if (ischongzhi) {
                        game.change(new StoreScreen(game), true);
                    } else {
                        game.change(new HomeScreen(game), true);
                    }
                }
            });
        } else if (id.equals("fail")) {     // 保存的账号登录失败
            game.getUserCookiceInfoListener().hideLoading();
            game.getUserCookiceInfoListener().showToast("用户名密码错误");
        }
    }

    @Request("logined")
    public void onLogined(@SrcParam JSONObject src) {
        try {
            // Copies the "logined" reply into static HomeScreen fields. Lookups run in order, so
            // if one throws, the fields after it keep their previous values and only the stack
            // trace is printed.
            HomeScreen.id = src.getString("id");
            HomeScreen.user_loginname = src.getString("name");
            HomeScreen.user_win = src.getString("win");
            HomeScreen.user_lose = src.getString("lose");
            HomeScreen.user_gold = src.getString("gold");
            HomeScreen.user_silver = src.getString("silver");
            HomeScreen.isteach = src.getString("isteach");
            JSONObject gift = src.getJSONObject("gift");     // 保存的账号登录时没有LoginDialog来设礼包进度
            HomeScreen.curOnlineGift = gift.getInt("zaixian");
            HomeScreen.curFightGift = gift.getInt("zhanji");
            HomeScreen.curChongzhiGift = gift.getInt("chongzhi");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Request("quickzhuceresult")
    public void quickzhuceresult(@SrcParam JSONObject src, @Param("zhucemess") String zhucemess) {
        game.getUserCookiceInfoListener().hideLoading();
        // Loading is hidden before the result check, so both outcomes clear it.
        if (zhucemess.equals("success")) {
            try {
                HomeScreen.id = src.getString("id");
                HomeScreen.user_loginname = src.getString("name");
                // On success only id and name come from the reply. The account is stored with a
                // fixed password so that the account set's first entry can later send it as a
                // login, and the other stats get local starting values.
                game.getUserCookiceInfoListener().setInfo(src.getString("name"), "123456");
                HomeScreen.user_win = "0";
                HomeScreen.user_lose = "0";
                HomeScreen.user_gold = "15000";
                HomeScreen.user_silver = "0";
                HomeScreen.isteach = "0";

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Queued only on success, after the fields are set, so render() switches to HomeScreen
            // on the next frame.
            runablelist.add(new Runnable() {
                @Override
                public void run() {
                    game.change(new HomeScreen(game), true);
                }
            });
        } else {
            game.getUserCookiceInfoListener().showToast("快速注册失败!");
        }
    }

    @Override
    public void onClick(Actor actor) {

    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Run tasks queued by request handlers on the render thread, then drop them
        ArrayList<Runnable> r = new ArrayList<Runnable>();
        // Finished tasks are collected in a second list and removed afterwards, since removing
        // from runablelist inside this for-each loop would break the iteration.
        for (Runnable run : runablelist) {
            run.run();
            r.add(run);
        }
        for (Runnable run : r) {
            runablelist.remove(run);
        }
    }
}
