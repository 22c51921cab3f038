/*
 * Builds a 960x540 battle-style screen from three texture atlases. onLoadResource queues the game,
 * war-map and icon atlases, and onCreate reads their loaded regions, so it must run after they
 * finish. onCreate stacks a top bar, an empty middle area and a bottom bar into one vertical group
 * on a new stage. The top bar holds two player panels, each with a name label and five marker
 * images, plus a timer panel showing "20"; the bottom bar holds two buttons and ten tool slots,
 * the first six holding icons. onClick steps a shared index through 0 to 6 in either direction,
 * wrapping at both ends.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.gui.Division;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.Stage;
import com.evlabex.gdxui.TextButton;
import com.evlabex.gdxui.VerticalGroup;

import java.util.ArrayList;
import java.util.List;

public class HomeScreen2 extends BaseScreen implements ResManager.ResLoadListener,OnClickListener{

	public VerticalGroup layout;
	private Res<Skin> skin; 

	private TextureRegion[] regions_icon = new TextureRegion[8];
	private TextureAtlas.AtlasRegion[] bgRegions;// 背景图片数组

	private TextureRegion[] regions2;
	private int index;
	private Image curImage;   		//当前图片
	private Image back;
	private Table table;
	private Table table2;
	private Division menubg;

	Stage stage;
	private String selfname = "playerone";
	private String emeryname = "playertwo";
	private List<Integer> tool_list = new ArrayList<Integer>();
	private List<Image> tool_img_list = new ArrayList<Image>();
	private Res<TextureAtlas> res;
	private Res<TextureAtlas> res_bg;// 战斗地图图片
	private Res<TextureAtlas> res_icon;
	private int mapid;
	/**
	 * mapid only chooses the background region in onCreate; nothing is loaded here.
	 */
	public HomeScreen2(Game game,int mapid) {
		super(game);
		this.mapid = mapid;
	}
	@Override
	protected void onCreate() {
		super.onCreate();
		// Tool ids 1 to 6; each id n later becomes the icon region "dzn". The list must stay at
		// ten entries or fewer because it indexes the fixed ten-slot array below.
		for(int i = 0; i < 6; i++){
			tool_list.add(i + 1);
		}
		// Each found icon region is wrapped in a new AtlasRegion, covering dz1 through dz8.
		regions_icon = new TextureRegion[] {
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz1")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz2")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz3")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz4")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz5")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz6")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz7")),
				new TextureAtlas.AtlasRegion(res_icon.res.findRegion("dz8")) };
		
		
		stage = new Stage(960, 540, false);	
		// The background name is "warmap0" plus mapid+1, so mapid 0 gives "warmap01" and mapid 2
		// gives "warmap03".
		layout = new VerticalGroup(res_bg.res.findRegion("warmap0"+(mapid+1)));
	
		//头
		HorizontalGroup topGroup = new HorizontalGroup();
		// Integer division gives a margin of -23.
		topGroup.setMargin(-46/2);
		Group selfGroup = new Group(res.res.findRegion("117"));
		Group emeryGroup = new Group(res.res.findRegion("118"));
		
		HorizontalGroup selftipGroup = new HorizontalGroup();
		HorizontalGroup emerytipGroup = new HorizontalGroup();
		Label self_name_label =  new Label(selfname);
		Label emery_name_label = new Label(emeryname);
		Image[] self_tip = new Image[5];
		// Integer division gives a 16-pixel margin between the five markers.
		selftipGroup.setMargin(32/2);
		for (int i = 0; i < 5; i++) {
			self_tip[i] = new Image(res.res.findRegion("119"));
			selftipGroup.addActor(self_tip[i]);
		}
		
		Image[] emery_tip = new Image[5];
		emerytipGroup.setMargin(32/2);
		// The enemy markers get an offset of -110.
		emerytipGroup.setOffx(-220/2);
		for (int i = 0; i < 5; i++) {
			emery_tip[i] = new Image(res.res.findRegion("119"));
			emerytipGroup.addActor(emery_tip[i]);
		}
		// Name and markers sit at fixed pixel positions inside each panel image; the enemy panel
		// mirrors the player's, with its label further right (215 vs 85) and its markers further
		// left (147 vs 252).
		self_name_label.setPosition(85,43);
		selfGroup.addActor(self_name_label);
		selftipGroup.setPosition(252, 41);
		selfGroup.addActor(selftipGroup);
		emery_name_label.setPosition(215,43);
		emeryGroup.addActor(emerytipGroup);
		emerytipGroup.setPosition(147, 41);
		emeryGroup.addActor(emery_name_label);
		Group timeGroup = new Group(res.res.findRegion("120"));
		Label time_label = new Label("20");
		timeGroup.addActor(time_label);
		// Centres the label horizontally in the timer panel and places it at half the panel height
		// plus a third of the label height.
		time_label.setPosition(timeGroup.getWidth()/2f-time_label.getWidth()/2, timeGroup.getHeight()/2+time_label.getHeight()/3);
		
		topGroup.addActor(selfGroup);
		topGroup.addActor(timeGroup);
		topGroup.addActor(emeryGroup);
		

		//尾
		HorizontalGroup bottomGroup = new HorizontalGroup(res.res.findRegion("116"));
		
		TextButton btn_wancheng = new TextButton(res.res.findRegion("114"),
				"tx");
		TextButton btn_caidan = new TextButton(res.res.findRegion("115"), "tx");
		
		// Ten slot backgrounds are always created, but only the first tool_list.size() slots
		// receive an icon, so with six tools, slots 6 to 9 stay empty.
		VerticalGroup[] toolBGGroup = new VerticalGroup[10];
		for (int i = 0; i < 10; i++) {
			toolBGGroup[i] = new VerticalGroup(res.res.findRegion("62"));
		}
		for (int i = 0; i < tool_list.size(); i++) {
			Image toolimg = new Image(res_icon.res.findRegion("dz"+tool_list.get(i).toString()));
			toolBGGroup[i].addActor(toolimg);;
		}
		HorizontalGroup toolTotalGroup = new HorizontalGroup();
		for (int i = 0; i < 10; i++) {
			toolTotalGroup.addActor(toolBGGroup[i]);;
		}
		bottomGroup.addActor(btn_wancheng);
		bottomGroup.addActor(toolTotalGroup);
		bottomGroup.addActor(btn_caidan);
		btn_caidan.setPosition(840, 0);
		toolTotalGroup.setPosition(160, 0);
		btn_wancheng.setPosition(10, 0);

		
		Group middleGroup = new Group();
		// The middle area takes whatever height the top and bottom bars leave, minus 10, so the
		// three rows together fit the 540-pixel stage height.
		middleGroup.setSize(960, 540 - topGroup.getHeight()-bottomGroup.getHeight()-10);
		
		layout.addActor(topGroup);
		layout.addActor(middleGroup);
		layout.addActor(bottomGroup);
		
		// The stage is both added to the screen and registered as an input processor, so its
		// actors can receive input.
		stage.addActor(layout);
		addStage(stage);
		addProcessor(stage);
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// Each call returns a handle whose res field onCreate dereferences; GameAtlas and
		// IconAtlas use the same paths as in LoadingScreen.
		res = resManager.loadRes("data/GameAtlas.atlas", TextureAtlas.class);
		res_bg = resManager.loadRes("data/WarMap.atlas", TextureAtlas.class);
		res_icon = resManager.loadRes("data/IconAtlas.atlas", TextureAtlas.class);
		return true;
	}

	@Request("login")
	public void login(@Param("id") String id){
		System.out.println(id);
	}
	@Override
	public void onClick(Actor actor) {
		if (actor.getName().equals("last")) {
			index--;
			if(index < 0) index = 6;
		} else if (actor.getName().equals("next")) {
			index++;
			if(index > 6) index = 0;
		}
	}
}
