/*
 * A Boat type, type 13, whose constructors both apply fixed stats through setNeirong once the
 * superclass constructor has finished.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class CichuanBoat extends Boat {

	public CichuanBoat(ArcticAction.Anim[] anims, TextureRegion tr, String owner, int id,
			boolean isAI) {
		super(anims, tr, owner, id, isAI);
		setNeirong();
	}

	public CichuanBoat() {
		super();
		setNeirong();
	}

	private void setNeirong() {
		nameString = "刺舰";
		introString = "强力的近战冲撞型船只";
		iconname = "dz16";
		hp = 649;
		defenseP = 457;
		defenseM = 433;
		attackM = 208;
		attackP = 698;
		dis_attack = 2;
		dis_move = 2;
		type = 13;
		// Set after hp, so gamehp begins equal to it, 649.
		gamehp = hp;
	}

}
