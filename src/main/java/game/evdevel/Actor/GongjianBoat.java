/*
 * A Boat type, type 7, with fixed stats that setNeirong applies after the superclass constructor
 * in both constructors.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class GongjianBoat extends Boat {
    public GongjianBoat(ArcticAction.Anim[] anims, TextureRegion tr, String owner, int id,
                        boolean isAI) {
        super(anims, tr, owner, id, isAI);
        setNeirong();

    }


    public GongjianBoat() {
        super();
        setNeirong();
    }

    private void setNeirong() {
        nameString = "弩舰";
        introString = "轻巧的船型，上面装有机器弩";
        iconname = "dz20";
        hp = 704;
        defenseP = 469;
        defenseM = 424;
        attackM = 204;
        attackP = 698;
        dis_attack = 2;
        // With dis_move 3, Anchor accepts cells up to 3 rows and 3 columns away, a 7 by 7 square.
        dis_move = 3;
        type = 7;
        gamehp = hp;
    }

}
