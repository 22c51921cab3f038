/*
 * Builds a modal help panel: a framed layout with a centered title header, a close button in the
 * top-right corner, a three-tab title bar and a content group that shows one of three prepared
 * text labels. The constructor hands the backdrop to the base dialog and then lays everything out
 * through init(titleregion), showing the first label at start. Tab clicks come back through
 * changeTitleBarItem, which empties the content group and puts in the chosen label, so only one
 * label is ever a child of that group. make builds the dimmed backdrop for callers.
 */
package com.evlabex.gdxui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.gui.TitleBar;
import com.evdevel.gdx.gui.TitleBarItem;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;

/**
 * 帮助对话框
 * 
 */
public class HelpDialog extends BaseDialog implements ResManager.ResLoadListener, OnClickListener, TitleBar.TitleBarListener {
	public Group layout;
	Image titleimage;
	TextButton close;
	Group titleGroup;
	Group neirongGroup;
	/**
	 * Field initializers, including the three labels, run after super(backdrop) returns and before
	 * init(titleregion), so the labels already exist when init places the first one.
	 */
	public HelpDialog(TextureAtlas.AtlasRegion titleregion, Drawable backdrop) {
		super(backdrop);
		init(titleregion);

	}



	/**
	 * Makes the dialog fill its parent and removes all children; calling it after construction
	 * would discard the layout built by init(titleregion).
	 */
	@Override
	public void init() {
		setFillParent(true);
		clear();

	}

	public void init(TextureAtlas.AtlasRegion titleregion) {
		layout = new Group(LoadingScreen.res.res.findRegion("76"));

		// 头部
		titleGroup = new Group(LoadingScreen.res.res.findRegion("180"));
		// Centers the header horizontally and aligns its top with the layout's top edge; for a 900
		// by 500 layout and a 400 by 80 header the position is (250, 420).
		titleGroup.setPosition(layout.getWidth() / 2 - titleGroup.getWidth() / 2, layout.getHeight() - titleGroup.getHeight());
		titleimage = new Image(titleregion);
		titleGroup.addActor(titleimage);
		// The title image is centered in the header, 20 pixels below the header's top edge.
		titleimage.setPosition(titleGroup.getWidth() / 2 - titleimage.getWidth() / 2, titleGroup.getHeight() - titleimage.getHeight() - 20);

		close = new TextButton("", "close");
		// Anchors the close button to the layout's top-right corner.
		close.setPosition(layout.getWidth() - close.getWidth(), layout.getHeight() - close.getHeight());
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});

		layout.addActor(titleGroup);
		add(layout); // 添加到this里面。
		neirongGroup = new Group(LoadingScreen.res.res.findRegion("195"));
		neirongGroup.setWidth(820);

		TitleBar titleBar = new TitleBar(true);
		TitleBarItem yyxxitem = new TitleBarItem(LoadingScreen.res.res.findRegion("04"), Res.skin.res);
		titleBar.addTitleBarItem(yyxxitem, true, 25);
		TitleBarItem yygnitem = new TitleBarItem(LoadingScreen.res.res.findRegion("05"), Res.skin.res);
		titleBar.addTitleBarItem(yygnitem, true, 25);
		TitleBarItem yygzitem = new TitleBarItem(LoadingScreen.res.res.findRegion("06"), Res.skin.res);
		titleBar.addTitleBarItem(yygzitem, true, 25);
		// Tab changes are reported to changeTitleBarItem on this dialog.
		titleBar.setTitleBarListener(this);
		layout.addActor(titleBar);

		titleBar.setPosition(50, 250);
		layout.addActor(titleBar);

		// The first tab's label is placed now, so the content area is not empty before any tab is
		// clicked.
		neirongGroup.addActor(yyxxLabel);
		yyxxLabel.setPosition(50, 200);
		layout.addActor(neirongGroup);
		neirongGroup.setPosition(100, 20);
		// Added last so it is drawn above the header and content and is hit first by touches.
		layout.addActor(close);

	}

	Label yyxxLabel = new Label("1.昵称:是玩家在《怒海争锋》游戏中的名称.\n" + "2.金币:可以购买道具.\n" + "3.宝石:是另一种货币,使用极少的宝石就可以购买强力的道具.\n" + "4.胜率:胜利场次占总战斗场次的比例.\n"
			+ "5.公告:可以查看游戏发布过的公告.\n" + "6.引导教学:可以查看详细的新手引导教程和功能介绍.\n" + "7.设置:可以调节游戏音乐和音效的大小.");
	Label yygnLabel = new Label("1.启航:是玩家们进行战斗的场所。\n" + "2.商店:可购买道具。\n" + "3.任务:每天都可以完成一遍,能获得丰厚的金币。\n"
			+ "4.排行:显示当前游戏中玩家的排名以及对应的昵称、胜率和胜利场次等信息.且积极参加战斗,会获得一定的奖励.\n" + "5.聊天室:里可以与其他《怒海争锋》的玩家进行交流.\n");
	Label yygzLabel = new Label("1.战斗开始前,玩家需要准备出战所需的道具,舰队阵形,战舰种类.\n"
			+ "2.选择战舰和阵型,每种战舰最多放置2艘,最多放置5艘战舰,注意阵型存在相克性,合理安排战舰种类与阵型,可以增强胜利几率.\n"
			+ "3.战斗开始后,通过转动金币,决定先后行动顺序.\n"
			+ "4.游戏中双方的战舰颜色分为两种,挑战方为橙色,被挑战方为灰色.\n"
			+ "5.点击战舰后显示可操作的移动范围,再点击范围内的任意格进行移动.\n"
			+ "6.可以攻击的敌方战舰身上出现攻击标示,点击敌方战舰即可进行攻击.\n"
			+ "7.每回合玩家有5次行动机会,每进行一次操作消耗1次行动点.行动点数量为0时回合结束,自动进入另一方的回合,依次循环.\n"
			+ "8.如果玩家未使用完行动点并想结束本回合,可以点击完成按键结束本回合.\n" + "9.点击道具再点击角色或相应位置进行使用.\n");

	/**
	 * 快速制造一个
	 * 
	 */
	public static HelpDialog make(Res<TextureAtlas> res, TextureAtlas.AtlasRegion title) {

		// The region is stretched as a nine-patch with 5-pixel fixed borders and tinted black at
		// half alpha, giving a translucent dim layer behind the dialog.
		NinePatch patch = new NinePatch(res.res.findRegion("206"), 5, 5, 5, 5);
		patch.setColor(new Color(0, 0, 0, 0.5f));
		Drawable backdrop = new NinePatchDrawable(patch);
		return new HelpDialog(title, backdrop);
	}

	@Override
	public void onClick(Actor actor) {

	}

	@Override
	public void onComplete() {

	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// The clicked item's name must parse as an integer, otherwise parseInt throws
		// NumberFormatException; 0, 1 and 2 select the three labels, and any other number leaves
		// the content unchanged.
		switch (Integer.parseInt(actor.getName())) {
		case 0:
			// Clearing first keeps a single label in the group; without it, labels from earlier
			// tabs would stay stacked underneath.
			neirongGroup.clear();
			neirongGroup.addActor(yyxxLabel);
			yyxxLabel.setWidth(700);
			yyxxLabel.setPosition(50, 200);
			break;
		case 1:
			neirongGroup.clear();
			neirongGroup.addActor(yygnLabel);
			yygnLabel.setWidth(750);
			// Wrapping uses the width set just above, so long lines break at 750 pixels instead of
			// running past the content area.
			yygnLabel.setWrap(true);// 显示为多行
			yygnLabel.setPosition(50, 220);
			break;
		case 2:
			neirongGroup.clear();
			neirongGroup.addActor(yygzLabel);
			yygzLabel.setWidth(750);
			yygzLabel.setWrap(true);// 显示为多行
			yygzLabel.setPosition(50, 100);
			break;
		}
	}




}
