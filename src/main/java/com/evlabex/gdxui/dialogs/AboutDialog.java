/*
 * Builds a fixed information panel. A background group holds a title plate, centred at its top and
 * carrying the caller's image, a close button at the top-right corner that hides the dialog, and a
 * content group near the bottom with a wrapped text label. The atlas images come from
 * LoadingScreen's shared atlas. make creates the nine-patch dialog background from the atlas it is
 * given.
 */
package com.evlabex.gdxui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;
import com.evlabex.gdxui.TextButton;

public class AboutDialog extends BaseDialog {
	public Group layout;
	TextButton close;
	Image titleimage;
	Group titleGroup,neirongGroup;

	public AboutDialog(Drawable drawable, TextureAtlas.AtlasRegion region) {
		super(drawable);
		init(region);

	}

	private void init(TextureAtlas.AtlasRegion region) {
		layout = new Group(LoadingScreen.res.res.findRegion("76"));
		titleGroup = new Group(LoadingScreen.res.res.findRegion("180"));
		// Centres the plate horizontally and aligns its top with the top of the layout.
		titleGroup.setPosition(layout.getWidth() / 2 - titleGroup.getWidth()
				/ 2, layout.getHeight() - titleGroup.getHeight());
		titleimage = new Image(region);
		titleGroup.addActor(titleimage);
		// Centres the title image on the plate, 20 units below the plate's top edge.
		titleimage.setPosition(titleGroup.getWidth() / 2
				- titleimage.getWidth() / 2, titleGroup.getHeight()
				- titleimage.getHeight() - 20);
		close = new TextButton("", "close");
		// Puts the button flush with the layout's top-right corner.
		close.setPosition(layout.getWidth() - close.getWidth(),
				layout.getHeight() - close.getHeight());
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});
		layout.addActor(titleGroup);
		neirongGroup = new Group(LoadingScreen.res.res.findRegion("195"));
		layout.addActor(neirongGroup);
		// Centres the content box horizontally, 20 units above the bottom of the layout.
		neirongGroup.setPosition(layout.getWidth()/2-neirongGroup.getWidth()/2,20);
		Label label = new Label("亲爱的用户:\n如果您在游戏过程中遇到任何的问题,请联系我们!\n客服电话:000-55501234\n客服邮箱:support@company.example");
		// A fixed width of 880 is what lets setWrap break the text into lines; the label's
		// bottom-left sits at (20, 200) inside the content box.
		label.setWidth(880);
		label.setWrap(true);
		label.setPosition(20,200);
		neirongGroup.addActor(label);
		// Added last so it is drawn above the title and content groups.
		layout.addActor(close);
		add(layout);
	}

	public static AboutDialog make(Res<TextureAtlas> res, TextureAtlas.AtlasRegion region) {

		// Five-unit borders on each side keep the corners of the background from stretching when
		// the dialog fills the stage.
		NinePatch ninePatch = new NinePatch(res.res.findRegion("206"), 5, 5, 5,
				5);
		NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);

		return new AboutDialog(drawable, region);
	}
}
