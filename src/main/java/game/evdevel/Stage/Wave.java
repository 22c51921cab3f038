/*
 * Actor that draws one atlas region at the region's own size and reports its vertical center
 * through getOderY for the Orderable interface.
 */
package game.evdevel.Stage;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.interfaces.Orderable;

public class Wave extends Actor implements Orderable{

	private TextureAtlas.AtlasRegion fregion,sregion;
	public int pos;
	public Wave instance;
	private float width,height;
	private float foffx,foffy,soffx,v;

	public Wave(TextureAtlas.AtlasRegion fregion,float v,float height,int pos) {
		this.height = height;
		this.foffy=0;
		this.v=v;	
		this.pos = pos;
		this.fregion = fregion;
		instance = this;
		setSize(fregion.getRegionWidth(), fregion.getRegionHeight());
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Drawn 28 units below the actor's y, while getOderY uses the unshifted y; for example, y
		// = 100 and height 40 give an order value of 120.
		batch.draw(fregion,getX(), getY()-28, fregion.getRegionWidth(), fregion.getRegionHeight());
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

	}

	@Override
	public float getOderY() {
		return getY()+getHeight()/2;
	}
}
