/*
 * Shared base for players and enemies, driven by ArcticAction callbacks. onUpdate runs on every
 * frame of the current animation and onActEnd runs when an animation finishes; both dispatch on
 * the animation index to the hooks normal, walk, fight and death, which Player and Enemy override.
 * The animation index doubles as the action, while state is a separate flag the subclasses check
 * before attacking. Movement is set up by walkTo or back and advanced by walk, and the target is
 * kept only as an id in mubiao that is looked up in world.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.Screen.Transitions.World;
import com.evlabex.gdxui.ArcticAction;
import com.evlabex.utils.Vector2;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 玩家与敌人公用
 */
public class Role extends ArcticAction {

	/** 动作编号 **/
	public static final int NORMAL = 0, WALKING = 1, FIGHT = 2, WOUND= 3, DEATH = 4, SKILL1=5, SKILL2=6;

	public static final int PLAYER = 0, ENEMY = 1;

	/** 游戏世界 **/
	protected World world;
	protected Integer id;
    protected Integer mubiao;
	/** 走动结束后执行 **/
	public Runnable runnable;
	/** 剩下的移动距离 **/
	protected float walkdis = 0;
	/** 走动速度 **/
	protected float walkspeed = 1;
	/** 上次战斗时间 **/
	protected long lastfight;
	/** 战斗延迟 **/
	protected long fightdelay = 500;
	/** 移动方向:向量 **/
	protected Vector2 dir = new Vector2(0, 0);
	/** 当前状态 **/
	protected int state = Role.NORMAL;
	protected int hp = 100;

	protected Map<Role, float[]> pointMap = new HashMap<Role, float[]>();
	/**
	 * cx steps from minX toward maxX by 30 each time getPoint caches a new slot, wrapping back to
	 * minX.
	 */
	protected float cx, minX, maxX;
	private int role;

	public Role() {

	}

	public Role(String path, Texture... textures) {
		super(path, textures);

	}

	public Role(String path, TextureRegion... textureRegions) {
		super(path, textureRegions);

	}

	public Role(Anim[] anims, TextureRegion... textureRegions) {
		super(anims, textureRegions);

	}

	/**
	 * 
	 * @param role
	 *            0 player ,1enemy
	 */
	public void setAsRole(int role) {
		this.role = role;
	}

	public int getRole() {
		return role;
	}

	public void setSelected(Actor selector) {
		selector.remove();
		selector.setPosition(-selector.getWidth()/2.0f, -selector.getHeight()/2.0f);
		addActor(selector);
	}

	@Override
	protected void onUpdate(float delta, int animindex, int framindex, int framsize, boolean needPlaySound) {

		switch (animindex) {
		case Role.WALKING:
			walk(delta);
			break;

		case Role.FIGHT:
			Role re = world.findRole(mubiao);
			if (re == null)
				break;
			float x = re.getX();
			if (x > getX())
				setScaleX(-Math.abs(getScaleX()));
			else if(x < getX())
				setScaleX(Math.abs(getScaleX()));
			// Damage lands once per attack, on the last frame: 0 to 9 hp from a Random seeded with
			// the time plus id, so id must be set before a fight.
			if (framindex == framsize - 1) {
				re.hp = re.hp
						- new Random(System.currentTimeMillis() + id).nextInt(10);
			}

			break;
		}

	}

	@Override
	protected void onActEnd(int animindex, float delta) {
		switch (animindex) {
		case Role.NORMAL:
             normal();
			break;
		case Role.WALKING:
			walk(delta);
			break;
		case Role.FIGHT:
			fight();
			break;
		case Role.WOUND:
			playAction(Role.NORMAL);
			break;
		case Role.DEATH:
			death();
			break;
		case Role.SKILL1:
			playAction(Role.NORMAL);
			break;
		case Role.SKILL2:
			playAction(Role.NORMAL);
			break;
		}
	}
	protected void normal() {
	}

	@Override
	public void walkTo(float x, float y, float speed, Runnable runnable) {
		this.walkspeed = speed;
		walkTo(x, y);
		updatePoint(x);

		this.runnable = runnable;
	}

	protected void walkTo(float x, float y) {
		dir.x = x - getX();
		dir.y = y - getY();
		System.err.println(dir.x+"---"+dir.y+" "+x+" "+y+" "+getX()+" "+getY());
		this.walkdis = dir.length();
		dir.norml();
		if (x > this.getX())
			this.setScaleX(-Math.abs(getScaleX()));
		else if(x < this.getX())
			this.setScaleX(Math.abs(getScaleX()));
		// WALKING is only started if it is not already playing, so re-aiming every step does not
		// restart the animation.
		if (getAnimIndex() != WALKING)
			playAction(WALKING);
	}

	protected void updatePoint(float x) {

	}

	protected void walk(float delta) {

		if (this.walkdis <= 0) {
			this.walkdis = 0;
			this.state = Role.NORMAL;
			if (runnable != null) {
				// The runnable is cleared before it runs, so a callback that starts a new walk
				// with its own runnable does not have it wiped out.
				Runnable r = runnable;
				runnable = null;
				r.run();
			}
			playAction(Role.NORMAL);
		} else {
			// The step is speed times delta times 100 px: speed 1 at delta 0.016 moves 1.6 px, and
			// the last step is clamped to walkdis to avoid overshooting.
			float dis = this.walkspeed * delta * 100;
			if (this.walkdis <= dis) {
				setX(getX() + this.walkdis * dir.x);
				setY(getY() + this.walkdis * dir.y);
			} else {
				setX(getX() + dir.x * dis);
				setY(getY() + dir.y * dis);
			}
			Role e = world.findRole(mubiao);
			if (e != null) {
				if (e.getX() > getX()) {
					// Facing follows the target only when it is more than 40 px away horizontally,
					// so roles standing nearly on top of each other do not keep flipping.
					if (e.getX() - getX() > 40)
						setScaleX(-1);
				} else if (e.getX() < getX()) {
					if (getX() - e.getX() > 40)
						setScaleX(1);
				}
			}
			this.walkdis -= dis;
		}

	}

	/**
	 * Same as walkTo(x, y) but leaves facing unchanged, so the role moves toward the point while
	 * still facing as before.
	 */
	protected void back(float x, float y) {
		dir.x = x - getX();
		dir.y = y - getY();
		this.walkdis = dir.length();
		dir.norml();
		if (getAnimIndex() != WALKING)
			playAction(WALKING);
	}

	@Override
	public void playAction(int index) {
		super.playAction(index);
		if(index == FIGHT||index == SKILL1||index == SKILL2){
			 Role mb = world.findRole(mubiao);
			 System.out.println("----------"+mb+" "+mubiao);
			 if(mb!=null){
				 if(mb.getX()>getX())
					 setScaleX(-Math.abs(getScaleX()));
				 else
					 if(mb.getX()<getX())
						 setScaleX(Math.abs(getScaleX()));
			 }
		}
		
	}
	
	
	protected void wound() {
		setSpeed(100);
		if (getRole() == ENEMY) {
			float x = getX();
			setX(x+2*(getScaleX() > 0 ? 1 : -1));
		}
		playAction(Role.NORMAL);
	}

	protected void death() {
	}

	protected void fight() {
		playAction(Role.NORMAL);
	}
	protected void skill1() {
		playAction(Role.NORMAL);
		
	}
	protected void skill2() {
		if(isActionEnd())
		playAction(Role.NORMAL);
	}
	protected void run() {
		this.state = Role.FIGHT;
	}

	/**
	 * Returns the normalised ellipse value dx²/120² + dy²/50², not a length: dx = 60 and dy = 25
	 * give 0.5, and 1 marks the ellipse edge.
	 */
	public float dis(Role role) {
		float dx = this.getX() - role.getX();
		float dy = this.getY() - role.getY();
		float a = 120 * 120, b = 50 * 50;
		float d = dx * dx / a + dy * dy / b;
		System.out.println(d);
		return d;
	}

	public float dis(float[] p) {
		float dx = this.getX() - p[0];
		float dy = this.getY() - p[1];
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public void setFightdelay(long fightdelay) {
		this.fightdelay = fightdelay;
	}

	public void setWorld(World world) {
		this.world = world;
	}
	
	public World getWorld() {
		return world;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public synchronized void setMubiao(Integer mubiao) {
		this.mubiao = mubiao;
	}

	public Integer getMubiao() {
		return mubiao;
	}

	public float[] getPoint(Role role) {
		float[] p = this.pointMap.get(role);
		if (p == null) {
			float ofx = role.getX();
			float ofy = role.getY();
			p = new float[2];
			p[1] = 0;
			// The slot sits 120 px to the side where the asking role stands, at the same y, and
			// stays cached there until pointMap is cleared; the returned point is absolute, so it
			// moves with this role.
			if (ofx > getX()) {
				p[0] = 120;
			} else {
				p[0] = -120;
			}
			cx += 30;
			if (cx > maxX) {
				cx = minX;
			}
			pointMap.put(role, p);
		}
		return new float[] { p[0] + getX(), p[1] + getY() };
	}

	/**
	 * Height of the ellipse x²/a² + y²/b² = 1 at x: for a = 120, b = 50 and x = 0 it is 50, and
	 * |x| > a gives NaN.
	 */
	public float getY(float x, float a, float b) {
		float b2 = b * b;
		float y2 = b2 * (1 - x * x / (a * a));
		return (float) Math.sqrt(y2);
	}
}
