/*
 * Boat subclass for the catapult warship. Both constructors fill its fixed stats after the
 * superclass runs, with attack range 3, move range 2 and type 12.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class ToushichuanBoat extends Boat {
	public ToushichuanBoat(ArcticAction.Anim[] anims, TextureRegion tr, String owner, int id,boolean isAI) {
		super(anims, tr, owner, id,isAI);
		setNeirong();
	}

	public ToushichuanBoat() {
		setNeirong();
	}

	private void setNeirong() {
		nameString = "投石舰";
		introString = "配备投石功能的战舰";
		iconname = "dz17";
		hp = 621;
		defenseP = 372;
		defenseM = 862;
		attackM = 373;
		attackP = 344;
		dis_attack = 3;
		dis_move = 2;
		type = 12;
		// Copied last so the in-game health starts at the full hp of 621.
		gamehp = hp;
	}
}
