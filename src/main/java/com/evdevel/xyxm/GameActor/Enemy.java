/*
 * Enemy AI for a Role flagged as ENEMY. Each hook looks up the target by mubiao, or picks the
 * player whose slot from getPoint is nearest. It then walks to that slot, backs toward it while in
 * the WOUND state, or plays FIGHT once fightdelay milliseconds have passed since lastfight. Two
 * distance measures are mixed: dis(Role) is the normalised ellipse value where 1 is the edge of
 * attack range, and dis(float[]) is plain pixels to a slot point.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

import java.util.List;

public class Enemy extends Role {
	public Enemy(){
		init();
	}
	public Enemy(String path, Texture... textures) {
		super(path, textures);
		init();
	}

	public Enemy(String path, TextureRegion... textureRegions) {
		super(path, textureRegions);
		init();
	}

	public Enemy(ArcticAction.Anim[] anims, TextureRegion... textureRegions) {
		super(anims, textureRegions);
		init();
	}
	private void init(){
		setAsRole(Role.ENEMY);
	}
	@Override
	protected void normal() {
		Role to = world.findRole(mubiao);
		if(to == null){
			List<Role> lists = getWorld().findRoles(Role.PLAYER);
			if(lists.size() > 0){
				to = lists.get(0);
				float[] nearestPoint = to.getPoint(this);
				for(int i=1;i<lists.size();i++){
					Role r = lists.get(i);
					float[] point = r.getPoint(this);
					// Compares pixel distance to each player's slot, not to the player itself; on
					// a tie the earlier player in the list is kept.
					if(dis(point) < dis(nearestPoint)){
						to = r;
						nearestPoint = point;
					}
				}
				setMubiao(to.getId());
			}
		}

		if(to != null){

			float[] slot = to.getPoint(this);
			float t = dis(to);

			if(t <= 1){
				long curf = System.currentTimeMillis();
				// If the clock went backwards, lastfight is pulled down so the delay check cannot
				// stall.
				if(curf < lastfight)
					lastfight = curf;
				if(curf - lastfight >= fightdelay){
					lastfight = curf;
					this.state = Role.WOUND;
					playAction(Role.FIGHT);
				}

			}
			else if(1 < dis(slot)){
				walkTo(slot[0], slot[1], walkspeed);
			}else{

				long curf = System.currentTimeMillis();
				if(curf < lastfight)
					lastfight = curf;
				if(curf - lastfight >= fightdelay){
					lastfight = curf;
					this.state = Role.NORMAL;
					playAction(Role.FIGHT);
				}
			}
		}

	}
	@Override
	protected void walk(float delta) {
		Role e = world.findRole(mubiao);
		if(e == null || this.state == Role.FIGHT) {
			super.walk(delta);
			return;
		}if(e.getAnimIndex() == Role.WALKING && e.state != WOUND){
			this.state = NORMAL;
		}

		if(dis(e) <= 1 && this.state != Role.WOUND){
			long curf = System.currentTimeMillis();
			if(curf < lastfight)
				lastfight = curf;
			if(curf - lastfight >= fightdelay){
				lastfight = curf;
				playAction(Role.FIGHT);
			}else
				playAction(Role.NORMAL);
		}else{
			float[] slot = e.getPoint(this);
			if(1 < dis(slot)){
				// back moves toward the slot without turning, so a wounded enemy keeps its facing.
				if(this.state == Role.WOUND)
					back(slot[0], slot[1]);
				else{
					walkTo(slot[0], slot[1], walkspeed);
				}
				super.walk(delta);
			}else{
				long curf = System.currentTimeMillis();
				if(curf < lastfight)
					lastfight = curf;
				if(curf - lastfight >= fightdelay && this.state != Role.WOUND){
					lastfight = curf;
					playAction(Role.FIGHT);
				}else
					playAction(Role.NORMAL);
			}
		}


	}

	@Override
	protected void fight() {
		Role e = world.findRole(mubiao);
		this.state = Role.NORMAL;
		if (e == null) super.fight();
		else{
			float[] slot = e.getPoint(this);
			System.err.println(dis(slot));
			// If it ends up more than 1 px from the slot after an attack, the state becomes WOUND
			// and it backs to the slot, which walk() then finishes without attacking.
			if(dis(slot) > 1){
				this.state = Role.WOUND;
				back(slot[0], slot[1]);
			}else{
				super.fight();
			}
		}
	}
}
