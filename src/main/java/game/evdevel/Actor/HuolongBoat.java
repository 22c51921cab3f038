/*
 * A Boat type, type 5, whose two constructors both finish by setting fixed stats through
 * setNeirong.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class HuolongBoat extends Boat {

	public HuolongBoat(ArcticAction.Anim[] anims, TextureRegion tr, String owner, int id,
			boolean isAI) {
		super(anims, tr, owner, id, isAI);
		setNeirong();
	}

	public HuolongBoat() {
		super();
		setNeirong();
	}

	private void setNeirong() {
		nameString = "火龙舰";
		introString = "厚重的船甲板，船前方有可以发射火球的龙头";
		dis_attack = 1;
		dis_move = 2;
		iconname = "dz21";
		attackP = 389;
		attackM = 116;
		defenseP = 1188;
		defenseM = 623;
		hp = 1671;
		type = 5;
		// gamehp copies hp after it is set, so it starts at 1671.
		gamehp = hp;

	}

}
