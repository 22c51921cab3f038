/*
 * A Boat type with fixed stats, type 10; each constructor calls setNeirong after super,
 * overwriting any stats the superclass assigned.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class ChangmaochuanBoat extends Boat {
	public ChangmaochuanBoat(ArcticAction.Anim[] anims, TextureRegion tr, String owner,
			int id, boolean isAI) {
		super(anims, tr, owner, id, isAI);
		setNeirong();
	}


	public ChangmaochuanBoat() {
		super();
		setNeirong();
	}

	private void setNeirong() {
		nameString = "长锚舰";
		introString = "配备具有抛射能力的锚";
		iconname = "dz19";
		hp = 913;
		defenseP = 609;
		defenseM = 451;
		attackM = 190;
		attackP = 572;
		dis_attack = 2;
		dis_move = 2;
		type = 10;
		// gamehp copies hp last, so a new boat starts with gamehp at 913.
		gamehp = hp;
	}

}
