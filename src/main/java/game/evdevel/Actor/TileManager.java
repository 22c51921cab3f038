/*
 * Lazily created singleton that owns a 5-row by 9-column grid of empty tiles. init stores the
 * screen and resets the grid, and drawMap fills the grid and adds each tile to the battle screen's
 * background group.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.resource.Tools;
import com.evdevel.xyxm.screens.BattleScreen;

public class TileManager {
	
	private BattleScreen bs;
	private Tile[][] tiles;
	private static TileManager instance;

	private TileManager(){
		tiles=new Tile[5][9];
	}
	
	public static TileManager getInstance(){
		if(instance==null){
			instance=new TileManager();
		}
		return instance;
	}
	
	public void init(BattleScreen bs){
		this.bs=bs;
		// A fresh array per init so a new battle does not reuse the previous battle's tiles.
		tiles=new Tile[5][9];
	}
	
	public void drawMap(){
		for (int j = 0; j < 5; j++) {
			for (int i = 0; i < 9; i++) {
				// Rows are read flipped, so grid row 0 uses table row 4. ps[0] and ps[1] scale the
				// width and height, and ps[2] and ps[3] give the position.
				float[] ps=Tools.TilePosition[4-j][i];
				//设置地图的缩放
				tiles[j][i] = new Tile(new TextureRegion());
				tiles[j][i].setSize(tiles[j][i].getWidth() * ps[0], tiles[j][i].getHeight() * ps[1]);  
				tiles[j][i].setCol(i);
				tiles[j][i].setRow(j);
				tiles[j][i].setPosition(ps[2], ps[3]);
				BattleScreen.getInstance().getBackGroud().addActor(tiles[j][i]);
			}
		}
	}
	
}
