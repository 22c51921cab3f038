/*
 * An Image made from a texture region that also keeps the row and column of its map cell, set
 * through its setters.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * 地图方格
 */
public class Tile extends Image {
	private int row;// 方格所在行数
	private int col;// 所在列数

	public Tile(TextureRegion region) {
		super(region);
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setCol(int col) {
		this.col = col;
	}
}
