/*
 * A clickable grid cell that shows a pulsing image and stores its row and column. A click goes to
 * BattleScreenAI or BattleScreen, chosen by isAI. When that screen has control and the cell lies
 * within the current boat's dis_move, the handler locks further clicks, updates the boat states
 * and moves the boat to this cell.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.gui.Division;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.xyxm.screens.BattleScreen;
import com.evdevel.xyxm.screens.BattleScreenAI;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Image;

public class Anchor extends Division {
	private float soffx;
	private float foffx;
	private float width, height;
	public float x, y;

	private Image image;
	private TextureAtlas.AtlasRegion sregion;
	public int pos;// 位置
	private int type;
	private int row;// 方格所在行数
	private int col;// 所在列数
	private float timeoff;

	private float v;

	private SingleClickListener onclickListener = new SingleClickListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {

			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {

			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void onClicked(InputEvent event, float x, float y) {

			// 行动 AI
			if (isAI) {

				// Clicks are ignored unless the screen grants control.
				if (BattleScreenAI.getInstance().iscontrol) {

					// 先得到位置 然后判断是否可以移动
					int r_roleOld = BattleScreenAI.getInstance().boats[BattleScreenAI.getInstance().current_id]
							.getRow();
					int c_roleOld = BattleScreenAI.getInstance().boats[BattleScreenAI.getInstance().current_id]
							.getCol();

					int dis_roleMove = BattleScreenAI.getInstance().boats[BattleScreenAI.getInstance().current_id].dis_move;

					// Rows and columns are checked separately, so the reach is a square: with the
					// boat at (3, 4) and dis_move 2, cell (5, 2) passes and (6, 4) fails.
					if (Math.abs(row - r_roleOld) <= dis_roleMove
							&& Math.abs(col - c_roleOld) <= dis_roleMove) {
						// 战斗 移动 到此地点 得到此单元格

						BattleScreenAI.getInstance().isCanClick = false;

						// This AI branch sets the boat states before calling setCount; the other
						// branch calls setCount first.
						BattleScreenAI.getInstance().setBoatState(19,
								BattleScreenAI.getInstance().boats_b);

						BattleScreenAI.getInstance().setBoatState(14,
								BattleScreenAI.getInstance().boats);
						BattleScreenAI.getInstance().setCount();
						// 移动

						BattleScreenAI.getInstance().gotoM(row, col);

					}

				}

			} else {

				if (BattleScreen.getInstance().iscontrol) {

					// 先得到位置 然后判断是否可以移动
					int r_roleOld = BattleScreen.getInstance().boats[BattleScreen.getInstance().current_id]
							.getRow();
					int c_roleOld = BattleScreen.getInstance().boats[BattleScreen.getInstance().current_id]
							.getCol();

					int dis_roleMove = BattleScreen.getInstance().boats[BattleScreen.getInstance().current_id].dis_move;

					if (Math.abs(row - r_roleOld) <= dis_roleMove
							&& Math.abs(col - c_roleOld) <= dis_roleMove) {
						// 战斗 移动 到此地点 得到此单元格

						BattleScreen.getInstance().isCanClick = false;
						BattleScreen.getInstance().setCount();
						BattleScreen.getInstance().setBoatState(19,
								BattleScreen.getInstance().boats_b);

						BattleScreen.getInstance().setBoatState(14,
								BattleScreen.getInstance().boats);

						// 移动

						BattleScreen.getInstance().gotoM(row, col);

					}

				}
			}

		}
	};
	/**
	 * Fixed by the constructor; picks which screen singleton the click handler talks to.
	 */
	public boolean isAI;

	public Anchor(float v, boolean isAI) {
		Image image = new Image(LoadingScreen.res_zd.res.findRegion("gezi"));
		image.setScaleX(0.98f);
		image.setScaleY(0.84f);

		this.isAI = isAI;

		timeoff = 0;
		this.v = v;

		setSize(image.getWidth(), image.getHeight());

		// x and y hold the cell's centre in its own coordinates, half the image's width and
		// height.
		x = image.getWidth() / 2;
		y = image.getHeight() / 2;

		addListener(onclickListener);
		add(image);
		// Loops forever: fades to alpha 0.5 over one second, then back to full over one second.
		image.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 1),
				Actions.alpha(1, 1))));

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Row and column default to 0 and must be set before any click, since the range check compares
	 * them with the boat's position.
	 */
	public void setRow(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getCol() {
		return col;
	}

}
