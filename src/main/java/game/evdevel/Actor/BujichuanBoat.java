/*
 * A Boat with fixed stats: both constructors run the Boat constructor first and then setNeirong,
 * so these values replace whatever the superclass set.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class BujichuanBoat extends Boat {
	public BujichuanBoat(ArcticAction.Anim[] anims, TextureRegion tr, String owner, int id,
			boolean isAI) {
		super(anims, tr, owner, id, isAI);
		setNeirong();
	}

	

	public BujichuanBoat() {
		super();
		setNeirong();
	}

	private void setNeirong() {
		nameString = "补给舰";
		introString = "提供补给的救援舰";
		dis_attack = 2;
		dis_move = 2;
		iconname = "dz15";
		attackP = 429;
		attackM = 223;
		defenseP = 494;
		defenseM = 812;
		hp = 649;
		type = 3;
		// Copied after hp is set, so gamehp starts at 649.
		gamehp = hp;
		
	}



	

}
