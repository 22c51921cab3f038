/*
 * Base for game characters built on ArcticAction animation, adding screen bounds, tables of
 * offsets around a centre and a lock relation between roles. Calling lock on a role detaches this
 * one from the role it locked before, through unLock. When this role fights Near, lock also adds
 * it to the new target's nearRoles list, so each target knows its close-range attackers. getArea
 * classifies a point against the LEFT/RIGHT/TOP/BOTTOM rectangle as a bit mask, and resetPoint and
 * setPoint use it when a target point is set.
 */
package com.evdevel.xyxm.GamerRole;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.Math.Point;
import com.evlabex.gdxui.ArcticAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 游戏角色，玩家一个父类，提供基本属性和基本操作
 * 
 */
public class Role extends ArcticAction {
	public enum Fight {
		Near, Far;
	}



	/**
	 * LEFT, RIGHT, TOP and BOTTOM bound the rectangle tested by getArea; LEFT is also the
	 * horizontal distance of the first offset in each table below.
	 */
	public static final int LEFT = 120;

	public static final int RIGHT = 680;

	public static final int BOTTOM = 450;

	public static final int TOP = 30;

	/**
	 * <center> ← ↖ | ↙
	 */
	public static final float[] LTM = { 10, 5 };

	/**
	 * Each table holds nine offsets from a centre; in the diagonal tables entry k is (∓LEFT ± 10k,
	 * ±5k), so p_lt runs from (-120, 0) to (-40, 40). p_r and p_l instead alternate above and
	 * below the axis: p_r entries 1 and 2 are (110, 5) and (110, -5), and its last entry is (80,
	 * -20).
	 */
	public static final float[][] p_lt = { { -LEFT, 0 },
			{ -LEFT + LTM[0] * 1, LTM[1] * 1 }, { -LEFT + LTM[0] * 2, LTM[1] * 2 },
			{ -LEFT + LTM[0] * 3, LTM[1] * 3 }, { -LEFT + LTM[0] * 4, LTM[1] * 4 },
			{ -LEFT + LTM[0] * 5, LTM[1] * 5 }, { -LEFT + LTM[0] * 6, LTM[1] * 6 },
			{ -LEFT + LTM[0] * 7, LTM[1] * 7 }, { -LEFT + LTM[0] * 8, LTM[1] * 8 },

	};

	/**
	 * <center> ← ↙ | ↖
	 */
	public static final float[][] p_lb = { { -LEFT, 0 },
			{ -LEFT + LTM[0] * 1, -LTM[1] * 1 },
			{ -LEFT + LTM[0] * 2, -LTM[1] * 2 },
			{ -LEFT + LTM[0] * 3, -LTM[1] * 3 },
			{ -LEFT + LTM[0] * 4, -LTM[1] * 4 },
			{ -LEFT + LTM[0] * 5, -LTM[1] * 5 },
			{ -LEFT + LTM[0] * 6, -LTM[1] * 6 },
			{ -LEFT + LTM[0] * 7, -LTM[1] * 7 },
			{ -LEFT + LTM[0] * 8, -LTM[1] * 8 }, };

	/**
	 * <center> → ↗ | ↘
	 */
	public static final float[][] p_rt = {
			{ LEFT, 0 },
			{ LEFT - LTM[0] * 1, LTM[1] * 1 },
			{ LEFT - LTM[0] * 2, LTM[1] * 2 },
			{ LEFT - LTM[0] * 3, LTM[1] * 3 },
			{ LEFT - LTM[0] * 4, LTM[1] * 4 },
			{ LEFT - LTM[0] * 5, LTM[1] * 5 },
			{ LEFT - LTM[0] * 6, LTM[1] * 6 },
			{ LEFT - LTM[0] * 7, LTM[1] * 7 },
			{ LEFT - LTM[0] * 8, LTM[1] * 8 } };

	/**
	 * <center> → ↘ | ↗
	 */
	public static final float[][] p_rb = {
			{ LEFT, 0 },
			{ LEFT - LTM[0] * 1, -LTM[1] * 1 },
			{ LEFT - LTM[0] * 2, -LTM[1] * 2 },
			{ LEFT - LTM[0] * 3, -LTM[1] * 3 },
			{ LEFT - LTM[0] * 4, -LTM[1] * 4 },
			{ LEFT - LTM[0] * 5, -LTM[1] * 5 },
			{ LEFT - LTM[0] * 6, -LTM[1] * 6 },
			{ LEFT - LTM[0] * 7, -LTM[1] * 7 },
			{ LEFT - LTM[0] * 8, -LTM[1] * 8 }, };

	/**
	 * <center> → ⇥ | ←
	 */
	public static final float[][] p_r = { { LEFT, 0 },
			{ LEFT - LTM[0] * 1, LTM[1] * 1 },
			{ LEFT - LTM[0] * 1, -LTM[1] * 1 },
			{ LEFT - LTM[0] * 2, LTM[1] * 2 },
			{ LEFT - LTM[0] * 2, -LTM[1] * 2 },
			{ LEFT - LTM[0] * 3, LTM[1] * 3 },
			{ LEFT - LTM[0] * 3, -LTM[1] * 3 },
			{ LEFT - LTM[0] * 4, LTM[1] * 4 },
			{ LEFT - LTM[0] * 4, -LTM[1] * 4 }, };

	/**
	 * <center> ← ↹ | →
	 */
	public static final float[][] p_l = { { -LEFT, 0 },
			{ -LEFT + LTM[0] * 1, LTM[1] * 1 },
			{ -LEFT + LTM[0] * 1, -LTM[1] * 1 },
			{ -LEFT + LTM[0] * 2, LTM[1] * 2 },
			{ -LEFT + LTM[0] * 2, -LTM[1] * 2 },
			{ -LEFT + LTM[0] * 3, LTM[1] * 3 },
			{ -LEFT + LTM[0] * 3, -LTM[1] * 3 },
			{ -LEFT + LTM[0] * 4, LTM[1] * 4 },
			{ -LEFT + LTM[0] * 4, -LTM[1] * 4 }, };

	/**
	 * 与此角色作战的角色
	 */
	public List<Role> nearRoles = new ArrayList<Role>();

	/**
	 * 战斗的模式，默认为近身战
	 */
	protected Fight fight = Fight.Near;

	/**
	 * Keyed offsets that resetPoint empties whenever the target point changes.
	 */
	protected Map<Integer, Point> points = new HashMap<Integer, Point>();
	protected Point targetPoint;
	/**
	 * Role this one has locked; while this role fights Near, it is listed in lockRole.nearRoles.
	 */
	protected Role lockRole;

	public Role() {

	}

	public Role(String path, Texture... textures) {
		super(path, textures);
	}

	public Role(String path, TextureRegion... textures) {
		super(path, textures);
	}

	public Role(Anim[] anims, TextureRegion... textures) {
		super(anims, textures);
	}

	/**
	 * Both overrides only forward to ArcticAction.
	 */
	@Override
	protected void onActEnd(int animindex, float delta) {
		super.onActEnd(animindex, delta);
	}

	@Override
	protected void onUpdate(float delta, int animindex, int framindex, int framsize, boolean needPlaySound) {
		super.onUpdate(delta, animindex, framindex, framsize, needPlaySound);
	}

	/**
	 * 锁定角色
	 * 
	 * @param role
	 */
	public void lock(Role role) {
		// Locking the same target again does nothing, so repeated calls never unregister and
		// re-register.
		if (role != lockRole) {
			// Detaching from the previous target first keeps this role from being listed by two
			// targets; lock(null) only detaches.
			if (lockRole != null)
				lockRole.unLock(this);
			lockRole = role;
			// Far fighters lock without registering as near attackers.
			if (role != null && fight == Fight.Near) {
				role.addNearRole(this);
			}

		}
	}

	/**
	 * 增加与战斗团队角色
	 * 
	 * @param role
	 */
	protected void addNearRole(Role role) {
		// Both this check and lock test the Near mode; contains keeps each attacker listed once.
		if (role != null && role.fight == Fight.Near)
			if (!nearRoles.contains(role))
				nearRoles.add(role);
	}

	/**
	 * 解锁角色
	 * 
	 * @param role
	 */
	protected void unLock(Role role) {
		nearRoles.remove(role);
	}

	/**
	 * 
	 * @param p
	 *            目标点
	 */
	private void resetPoint(Point p) {
		this.targetPoint = p;
		points.clear();
		// A null point clears the target on this role and on every role currently listed as a near
		// attacker.
		if (p == null) {
			for (Role role : nearRoles) {
				role.targetPoint = null;
			}
			return;
		}
		// Horizontal distance capped at LEFT and made negative: x = -300 gives -120, x = 50 gives
		// -50.
		float dx = -Math.min(Math.abs(p.x), LEFT);
		for (Role role : nearRoles) {

		}

		int area = getArea(p);
	}

	/**
	 * 分区以⇧为标准 1 | 2 | 4 8
	 * 
	 * @param p
	 */
	private int getArea(Point p) {

		// Bits: 1 when x is below LEFT, 2 when x is beyond RIGHT, 4 when y is below TOP, 8 when y
		// is beyond BOTTOM. The else-if makes 1 and 2 exclusive, and likewise 4 and 8. A point
		// (100, 500) gives 1|8 = 9, and a point inside the rectangle gives 0.
		int area = 0;

		if (p.x < LEFT) {
			area |= 1;
		} else if (p.x > RIGHT) {
			area |= 2;
		}

		if (p.y < TOP) {
			area |= 4;
		} else if (p.y > BOTTOM) {
			area |= 8;
		}
		return area;
	}

	private void setPoint(Point p, Role lock) {
		int area;
		if (p != null) {
			area = getArea(p);
			int lf,tb;
			Random random = new Random(System.currentTimeMillis());
			// lf keeps only the horizontal bits (area & 3) and tb only the vertical bits (area &
			// 12); for area 9, lf is 1 and tb is 8.
			lf = (area & 1)|(area&2);
			tb = (area&4)|(area&8);
		} else {
			// A null point clears only this role's target, unlike resetPoint, which also clears
			// the target on the near attackers.
			targetPoint = null;
		}
	}
}
