package game.evdevel.Stage;

/**
 * Stage whose mouseMoved returns true without calling super, so this method does not pass
 * mouse-move events on to actors.
 */
public class Stage extends com.badlogic.gdx.scenes.scene2d.Stage {

	public Stage(int baseWidth,int baseHeight,boolean iskeepaspectratio) {
		super(baseWidth, baseHeight, iskeepaspectratio);
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		
		return true;
	}
	public Stage() {
	}

}
