/*
 * A Boat type, type 11, whose constructors both apply fixed stats through setNeirong after the
 * superclass constructor runs.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class PaojianBoat extends Boat {
	public PaojianBoat(ArcticAction.Anim[] anims, TextureRegion tr, String owner, int id,
			boolean isAI) {
		super(anims, tr, owner, id, isAI);
		setNeirong();
	}

	

	public PaojianBoat() {
		super();
		setNeirong();
	}

	private void setNeirong() {
		nameString = "炮舰";
		introString = "拥有高射炮的战舰";
		iconname = "dz18";
		hp = 630;
		defenseP = 299;
		defenseM = 546;
		attackM = 365;
		attackP = 235;
		dis_attack = 3;
		dis_move = 2;
		type = 11;
		// gamehp is copied from hp after hp is assigned, so it starts at 630.
		gamehp = hp;
	}

	

}
