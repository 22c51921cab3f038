/*
 * YouLingBoat is a mirrorable image with its own grid row and column and a click listener tied to
 * a two-value state. A click does something only while the matching screen, AI or player as chosen
 * by isAI, grants control, and only in STATE_DIE. Then the actor hides itself and reports its
 * youlingid to that screen's youlingDie. dir tracks whether the image is mirrored, and showDir and
 * nonshowDir switch it.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.xyxm.screens.BattleScreen;
import com.evdevel.xyxm.screens.BattleScreenAI;
import com.evlabex.gdxui.Image;

public class YouLingBoat extends Image {

	private int col;
	private int row;

	public int type;
	public int youlingid;
	public boolean dir;
	public int youlingstate;
	/**
	 * A new instance starts in STATE_NONCON, so clicks do nothing until setState(STATE_DIE) is
	 * called.
	 */
	public static final int STATE_NONCON = 20;
	public static final int STATE_DIE = 21;

	public boolean isAI;
	public YouLingBoat instance;

	public YouLingBoat(TextureRegion tr, boolean dir,boolean isAI) {
		super(tr);
		this.isAI = isAI;
		instance = this;
		this.dir = dir;
		youlingstate = STATE_NONCON;
		setListener(true);
		// dir true at construction mirrors the image at once; false leaves the default scale of 1.
		if (dir)
			showDir();
	}

	public YouLingBoat getInstance() {
		return instance;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public void setState(int state) {
		this.youlingstate = state;
	}

	public void setListener(boolean listening) {
		if (listening) {
			super.addListener(onclickListener);
		} else {
			super.removeListener(onclickListener);
		}
	}

	private ClickListener onclickListener = new ClickListener() {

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
		public void clicked(InputEvent event, float x, float y) {
			// isAI routes the click to BattleScreenAI or BattleScreen. Both branches check
			// iscontrol before looking at the state.
			if (isAI) {
				if (BattleScreenAI.getInstance().iscontrol == true) {
					super.clicked(event, x, y);
					switch (youlingstate) {
					case STATE_NONCON:

						break;
					case STATE_DIE:
						// The AI path goes through dieAI with true, which hides this actor and
						// reports it to the AI screen.
						dieAI(true);

						break;
					default:
						break;
					}
				}
			} else {
				if (BattleScreen.getInstance().iscontrol == true) {
					super.clicked(event, x, y);

					switch (youlingstate) {
					case STATE_NONCON:

						break;
					case STATE_DIE:
						// The player path inlines the same two steps as dieAI, against the player
						// screen.
						instance.setVisible(false);
						BattleScreen.getInstance().youlingDie(true, youlingid);
						break;
					default:
						break;
					}
				}
			}
		}
	};

	public boolean getDir() {
		return dir;
	}

	public void showDir() {
		// The origin is centred before flipping so the mirror happens about the middle and the
		// image stays in place instead of flipping about its bottom-left corner.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScaleX(-1);
		this.dir = true;
	}

	public void nonshowDir() {
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScaleX(1);
		this.dir = false;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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

	/**
	 * Hides this actor and passes isAIPeople and youlingid to the AI screen; the click handler
	 * always passes true.
	 */
	public void dieAI(boolean isAIPeople) {
		instance.setVisible(false);
		BattleScreenAI.getInstance().youlingDie(isAIPeople, youlingid);
	}
}
