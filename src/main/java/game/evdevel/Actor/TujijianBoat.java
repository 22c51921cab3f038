/*
 * Boat subclass for the assault warship. Both constructors fill its fixed stats after the
 * superclass runs, with attack range 1, move range 2 and type 15.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class TujijianBoat extends Boat {

	public TujijianBoat(ArcticAction.Anim[] anims, TextureRegion tr, String owner, int id,boolean isAI) {
		super(anims, tr, owner, id,isAI);
		setNeirong();
	}

	public TujijianBoat() {
		setNeirong();
	}

	private void setNeirong() {
		nameString = "突击舰";
		introString = "装有能破甲的利刃";
		iconname = "dz22";
		hp = 1306;
		defenseP = 823;
		defenseM = 406;
		attackM = 166;
		attackP = 710;
		dis_attack = 1;
		dis_move = 2;
		type = 15;
		// Copied last so the in-game health starts at the full hp of 1306.
		gamehp = hp;
	}

}
