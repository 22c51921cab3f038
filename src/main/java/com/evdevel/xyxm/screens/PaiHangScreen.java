/*
 * Shows a ranking table inside a BackgroudStage frame. onCreate builds a panel with four header
 * images and an empty list view, sends "getpaihang" and shows the loading box. The "setpaihang"
 * reply then builds one row per entry, hands the rows to the list view through an adapter and
 * hides the loading box. The reply handler uses listview, so it relies on onCreate having run
 * first.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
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

import game.evdevel.Stage.BackgroudStage;

import java.util.ArrayList;

public class PaiHangScreen extends BaseScreen implements ResManager.ResLoadListener{
    private Res<TextureAtlas> res;
    BackgroudStage stage;
    ListView listview;
    /**
     * Rows built by setpaihang; the adapter reads this list for both its count and its views.
     */
    ArrayList<HorizontalGroup> horizontals = new ArrayList<HorizontalGroup>();
    public PaiHangScreen(Game game) {
        super(game);
    }

    @Override
    protected boolean onLoadResource(ResManager resManager) {
        super.onLoadResource(resManager);
        // No atlas is loaded here; the one already held in LoadingScreen.res is reused.
        res = LoadingScreen.res;
        return false;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        stage = new BackgroudStage(960,540, false);
        stage.setTitleTexture(res.res.findRegion("190"));
        stage.setClose();
        Group layout = stage.getLayout();
        Group record = new Group(res.res.findRegion("178"));
        record.setSize(900, 440);
        listview = new ListView(815, 330, 15, true);
        listview.setPosition(70,100);
        // The request goes out before the panel is finished; its reply arrives in setpaihang.
        game.send("getpaihang", 1);
        game.getUserCookiceInfoListener().showLoading();
        Image titlePaiming = new Image(res.res.findRegion("191"));
        Image titlename = new Image(res.res.findRegion("192"));
        Image titleshenglv = new Image(res.res.findRegion("193"));
        Image titlechangci = new Image(res.res.findRegion("194"));
        record.addActor(titlePaiming);
        record.addActor(titlename);
        record.addActor(titleshenglv);
        record.addActor(titlechangci);
        // The headers sit at y 380, above the list view, which is placed at y 30 in the same
        // panel.
        titlePaiming.setPosition(70, 380);
        titlename.setPosition(320, 380);
        titleshenglv.setPosition(600, 380);
        titlechangci.setPosition(750, 380);
        record.setPosition(30, 20);
        layout.addActor(record);
        record.addActor(listview);
        listview.setY(30);
        addStage(stage);
        addProcessor(stage);
    }
    @Request("setpaihang")
    public void setpaihang(@SrcParam JSONArray array){
        // Rank numbers come from array position, so the first entry shows 1 and the order of the
        // reply is the order shown.
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            HorizontalGroup row = new HorizontalGroup();
            row.setSize(780, row.getHeight());
            HorizontalGroup rankCell = new HorizontalGroup();
            Label rankLabel = new Label(""+(i+1));
            rankCell.addActor(rankLabel);
            rankCell.setSize(100, rankLabel.getHeight());
            row.addActor(rankCell);
            // If a key is missing, the JSONException is caught and the row is still added, holding
            // the rank cell and whichever cells were built before the failure.
            try {
            	// Fixed cell widths of 400, 150 and 150 after the rank cell's 100 keep the columns
            	// in place whatever the label lengths.
            	HorizontalGroup nameCell = new HorizontalGroup();
                Label nameLabel = new Label(obj.getString("user_loginname"));
                nameCell.addActor(nameLabel);
                nameCell.setSize(400, nameLabel.getHeight());
                row.addActor(nameCell);
                HorizontalGroup winRateCell = new HorizontalGroup();
                Label winRateLabel = new Label(obj.getString("winning")+"%");
                winRateCell.addActor(winRateLabel);
                winRateCell.setSize(150, winRateLabel.getHeight());
                row.addActor(winRateCell);
                HorizontalGroup winsCell = new HorizontalGroup();
                Label winsLabel = new Label(obj.getString("user_win"));
                winsCell.addActor(winsLabel);
                winsCell.setSize(150, winsLabel.getHeight());
                row.addActor(winsCell);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            horizontals.add(row);
        }
        // The adapter serves rows by position straight from horizontals.
        listview.setAdapter(new Adapter<String>() {
            @Override
            public Actor getView(int position) {
                return horizontals.get(position);
            }
            @Override
            public int getCount() {
                return horizontals.size();
            }
        });
        game.getUserCookiceInfoListener().hideLoading();
    }
}
