/*
 * Props is a prop slot drawn as a background with the prop's icon and a hidden highlight on top,
 * and clicking it selects or deselects that prop on whichever battle screen singleton is active.
 * The screen's current_proppos is the shared state. A click on a slot other than the stored
 * position moves the selection there and sets the screen's prop id and boat states. A click on the
 * stored position clears the selection back to -1. A hidden icon, set by setUser, marks the prop
 * as spent, so later clicks do nothing.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.xyxm.screens.BattleScreen;
import com.evdevel.xyxm.screens.BattleScreenAI;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Image;

public class Props extends Group {

	private int col;
	private int row;

	public int type;
	private int id;
	public int pos;

	public Image iconImage;
	private Image lightImage;

	public Props instance;

	public boolean isAI = false;

	/**
	 * With prop_id 0 only the background is built: no icon, no highlight and no listener, and id
	 * stays 0.
	 */
	public Props(int prop_id, int pos) {
		super(LoadingScreen.res.res.findRegion("111"));
		if (prop_id != 0) {
			iconImage = new Image(LoadingScreen.res_icon.res.findRegion("dz"
					+ prop_id));
			// The icon is drawn at a quarter of its region size and offset by (2, 5) inside the
			// background.
			iconImage.setScale(0.25F);
			iconImage.setPosition(2, 5);
			addActor(iconImage);

			lightImage = new Image(LoadingScreen.res.res.findRegion("112"));
			addActor(lightImage);
			// The highlight starts hidden; setClick shows it and setNonClick hides it again.
			setNonClick();
			this.id = prop_id;
			this.pos = pos;
			// A self-reference kept so the anonymous listener can hand this actor to the screen as
			// currentProps.
			instance = this;
			setListener(true);
		}

	}

	public Props getInstance() {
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
			super.clicked(event, x, y);
			System.out.println(getName());
			// A hidden icon means the prop was used, so id is zeroed and this and every later
			// click skips the selection logic.
			if (!iconImage.isVisible()) {
				id = 0;
			}
			if (id != 0) {
				LoadingScreen.soundPool
						.play("soundeffect/shiyongdaoju.ogg");
				// isAI picks which screen singleton receives the selection; both branches run the
				// same sequence against their own screen.
				if (isAI) {
					// Clicks are ignored unless the screen reports that the player currently has
					// control.
					if (BattleScreenAI.getInstance().iscontrol == true) {
						// Any position other than the stored one is a new selection; the stored
						// position itself means the player clicked the selected prop again and it
						// is deselected.
						if (BattleScreenAI.getInstance().current_proppos != pos) {
							// 之前有工具被点击过
							if (BattleScreenAI.getInstance().current_proppos >= 0) {
								BattleScreenAI.getInstance().changeToolBG(
										false,
										BattleScreenAI.getInstance().current_proppos);
							}
							BattleScreenAI.getInstance().currentProps = getInstance();
							BattleScreenAI.getInstance().changeToolBG(true, pos);
							// 设置锚点状态
							BattleScreenAI.getInstance().setAnchorsUnVisiable(false);
							// 设置攻击状态
							BattleScreenAI.getInstance().setgongji(false);
							// 设置当前道具id
							BattleScreenAI.getInstance().propid = id;
							// 设置当前的道具位置
							BattleScreenAI.getInstance().current_proppos = pos;
							// Only ids 6 and 7 pass state 18: id 6 applies it to boats_b and id 7
							// to boats. Every other id, including 8 and unlisted ones, passes 17
							// to boats. For example, id 6 leads to setBoatState(18, boats_b).
							switch (id) {
							case 1:
								BattleScreenAI.getInstance().setBoatState(17,
										BattleScreenAI.getInstance().boats);
								break;
							case 2:
								BattleScreenAI.getInstance().setBoatState(17,
										BattleScreenAI.getInstance().boats);
								break;
							case 3:
								BattleScreenAI.getInstance().setBoatState(17,
										BattleScreenAI.getInstance().boats);
								break;
							case 4:
								BattleScreenAI.getInstance().setBoatState(17,
										BattleScreenAI.getInstance().boats);
								break;
							case 5:
								BattleScreenAI.getInstance().setBoatState(17,
										BattleScreenAI.getInstance().boats);
								break;
							case 6:
								BattleScreenAI.getInstance().setBoatState(18,
										BattleScreenAI.getInstance().boats_b);
								break;
							case 7:
								BattleScreenAI.getInstance().setBoatState(18,
										BattleScreenAI.getInstance().boats);
								break;
							case 8:
								BattleScreenAI.getInstance().setBoatState(17,
										BattleScreenAI.getInstance().boats);
								break;
							default:
								BattleScreenAI.getInstance().setBoatState(17,
										BattleScreenAI.getInstance().boats);
								break;
							}
						} else {
							// Deselecting sets boats_b to state 19 and boats to 14, clears this
							// slot's background, and stores -1 so the next click on any slot
							// counts as a fresh selection.
							BattleScreenAI.getInstance().setBoatState(19,
									BattleScreenAI.getInstance().boats_b);
							BattleScreenAI.getInstance().setBoatState(14,
									BattleScreenAI.getInstance().boats);
							// changeBg
							BattleScreenAI.getInstance().changeToolBG(false, pos);
							// 设置锚点状态
							BattleScreenAI.getInstance().setAnchorsUnVisiable(false);
							// 设置攻击状态
							BattleScreenAI.getInstance().setgongji(false);
							// 设置当前道具位置
							BattleScreenAI.getInstance().current_proppos = -1;
						}
					}
					
				} else {
					// Same selection and deselection sequence as the AI branch, applied to the
					// player screen singleton.
					if (BattleScreen.getInstance().iscontrol == true) {
						if (BattleScreen.getInstance().current_proppos != pos) {
							// 之前有工具被点击过
							if (BattleScreen.getInstance().current_proppos >= 0) {
								BattleScreen.getInstance().changeToolBG(false,
										BattleScreen.getInstance().current_proppos);
							}
							BattleScreen.getInstance().currentProps = getInstance();
							BattleScreen.getInstance().changeToolBG(true, pos);
							// 设置锚点状态
							BattleScreen.getInstance()
									.setAnchorsUnVisiable(false);
							// 设置攻击状态
							BattleScreen.getInstance().setgongji(false);
							// 设置当前道具id
							BattleScreen.getInstance().propid = id;
							// 设置当前的道具位置
							BattleScreen.getInstance().current_proppos = pos;
							// Same id-to-state mapping as the AI branch: 18 for ids 6 (boats_b)
							// and 7 (boats), and 17 on boats for all others.
							switch (id) {
							case 1:
								BattleScreen.getInstance().setBoatState(17,
										BattleScreen.getInstance().boats);
								break;
							case 2:
								BattleScreen.getInstance().setBoatState(17,
										BattleScreen.getInstance().boats);
								break;
							case 3:
								BattleScreen.getInstance().setBoatState(17,
										BattleScreen.getInstance().boats);
								break;
							case 4:
								BattleScreen.getInstance().setBoatState(17,
										BattleScreen.getInstance().boats);
								break;
							case 5:
								BattleScreen.getInstance().setBoatState(17,
										BattleScreen.getInstance().boats);
								break;
							case 6:
								BattleScreen.getInstance().setBoatState(18,
										BattleScreen.getInstance().boats_b);
								break;
							case 7:
								BattleScreen.getInstance().setBoatState(18,
										BattleScreen.getInstance().boats);
								break;
							case 8:
								BattleScreen.getInstance().setBoatState(17,
										BattleScreen.getInstance().boats);
								break;
							default:
								BattleScreen.getInstance().setBoatState(17,
										BattleScreen.getInstance().boats);
								break;
							}
						} else {
							BattleScreen.getInstance().setBoatState(19,
									BattleScreen.getInstance().boats_b);
							BattleScreen.getInstance().setBoatState(14,
									BattleScreen.getInstance().boats);
							// changeBg
							BattleScreen.getInstance().changeToolBG(false, pos);
							// 设置锚点状态
							BattleScreen.getInstance().setAnchorsUnVisiable(
									false);
							// 设置攻击状态
							BattleScreen.getInstance().setgongji(false);
							// 设置当前道具位置
							BattleScreen.getInstance().current_proppos = -1;
						}
					}
				}
			}
		}
	};

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The visibility check only skips a redundant call; calling this on a prop built with id 0 has
	 * no highlight to show.
	 */
	public void setClick() {
		if (!lightImage.isVisible()) {
			lightImage.setVisible(true);
		}
	}

	public void setNonClick() {
		if (lightImage.isVisible()) {
			lightImage.setVisible(false);
		}
	}

	/**
	 * Hides the icon, which the click handler then treats as a spent prop. The null check covers
	 * props built with id 0.
	 */
	public void setUser() {
		if (iconImage != null) {
			iconImage.setVisible(false);
		}
	}
}
