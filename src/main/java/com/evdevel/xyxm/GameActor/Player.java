/*
 * Player AI for a Role flagged as PLAYER. normal() picks or looks up an enemy target by mubiao,
 * then either walks to the enemy's own position or plays FIGHT once fightdelay has passed. walk()
 * re-aims at the target's current position on every step, so the player chases a moving enemy
 * until dis(Role) puts it within 1. updatePoint decides when the slot cache used by getPoint is
 * rebuilt.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

import java.util.List;

public class Player extends Role {

	public Player() {
		init();
	}

	public Player(String path, Texture... textures) {
		super(path, textures);
		init();
	}

	public Player(String path, TextureRegion... textureRegions) {
		super(path, textureRegions);
		init();
	}

	public Player(ArcticAction.Anim[] anims, TextureRegion... textureRegions) {
		super(anims, textureRegions);
		init();
	}

	private void init() {
		setAsRole(Role.PLAYER);
	}

	@Override
	protected void normal() {
		Role to = world.findRole(mubiao);
		System.out.println("----ddd"+to+" "+mubiao);
		float targetDis = 0;
		if (to == null) {
			List<Role> lists = getWorld().findRoles(Role.ENEMY);
			if (lists.size() > 0) {

				// Any enemy with an ellipse value under 2.0 can become the target. targetDis is not
				// lowered, so a later match in the list replaces an earlier one. targetDis stays at 2.0,
				// so a newly picked target is walked to, never hit in the same call.
				targetDis = 2.0f;
				for (int i = 0; i < lists.size(); i++) {
					Role r = lists.get(i);
					if (dis(r) < targetDis) {
						to = r;
						setMubiao(to.getId());
					}
				}

			}
		}else
			targetDis = dis(to);
		if (to != null) {
			if (1 >= targetDis) {
				long curf = System.currentTimeMillis();
				if (curf < lastfight) {
					lastfight = curf;
				}
				if (curf - lastfight >= fightdelay) {

					System.out.println("----dd22d"+to+" "+mubiao);
					lastfight = curf;
					playAction(Role.FIGHT);
				}
			} else {
				walkTo(to.getX(), to.getY(), walkspeed);
			}
		}
	}

	@Override
	protected void walk(float delta) {
		Role e = world.findRole(mubiao);

		if (e == null) {
			super.walk(delta);
			return;
		}
		if (dis(e) > 1) {
			walkTo(e.getX(), e.getY(), walkspeed);
			super.walk(delta);
		} else {
			long curf = System.currentTimeMillis();
			if (curf < lastfight)
				lastfight = curf;
			if (curf - lastfight >= fightdelay && this.state != Role.WOUND) {
				lastfight = curf;
				// Rebuilds the slot bounds from the current x just before attacking.
				updatePoint(getX());
				playAction(Role.FIGHT);
			} else
				super.walk(delta);
		}

	}

	@Override
	protected void updatePoint(float x) {
		// The cache is reset only after a long walk (more than 120 px) or near the edges of the 0
		// to 800 range; for x = 100 this gives minX = -80, maxX = 120 and cx = -80, and for x =
		// 400 it gives -120 and 120.
		if (this.walkdis > 120 || x < 120 || x > 680) {
			pointMap.clear();
			minX = -Math.min(x - 20, 120);
			maxX = Math.min(120, 800 - x - 20);
			cx = minX;
			System.out.println("ninddd "+minX+","+maxX+" "+x);
		}

	}
}
