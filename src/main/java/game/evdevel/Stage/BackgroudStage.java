/*
 * Builds a panel stage whose only actor at construction is a layout group backed by an atlas
 * region. A title group centered on the layout's top edge and a close button 10 units in from its
 * top-right corner are prepared but not yet attached. setTitleTexture attaches them, and setClose
 * wires the button to Game.getGame().pop().
 */
package game.evdevel.Stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.TextButton;

public class BackgroudStage extends com.badlogic.gdx.scenes.scene2d.Stage{
	public Group layout;
	Image titleimage;
	TextButton close;
	Group titleGroup;

	public BackgroudStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		layout = new Group(LoadingScreen.res.res.findRegion("76"));
		titleGroup = new Group(LoadingScreen.res.res.findRegion("180"));
		
		titleGroup.setPosition(layout.getWidth()/2-titleGroup.getWidth()/2, layout.getHeight()-titleGroup.getHeight());
		close = new TextButton("", "close");
		close.setPosition(layout.getWidth() - close.getWidth()-10, layout.getHeight()-close.getHeight());
		
		addActor(layout);
	}
	
	
	
	public TextButton getClose() {
		return close;
	}



	public void setClose() {
		this.close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				Game.getGame().pop();
			}
		});
	}



	public Group getLayout() {
		return layout;
	}

	public void setTitleTexture(TextureAtlas.AtlasRegion region){
		// The first non-null region attaches the title group and creates the image, centered
		// horizontally and 20 units below the title group's top; later non-null regions only swap
		// its drawable.
		if(region!=null&&titleimage==null){
			layout.addActor(titleGroup);
			titleimage = new Image(region);
			titleGroup.addActor(titleimage);
			titleimage.setPosition(titleGroup.getWidth()/2-titleimage.getWidth()/2, titleGroup.getHeight()-titleimage.getHeight()-20);
		}else if(region!=null&&titleimage!=null){
			titleimage.setDrawable(new TextureRegionDrawable(region));
		}
		// Runs even for a null region, so this call is what makes the close button appear.
		layout.addActor(close);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	
}
