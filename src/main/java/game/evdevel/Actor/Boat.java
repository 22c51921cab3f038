/*
 * Models an animated battle ship on a row/column grid, drawn with a health bar and a strip for
 * prop icons. It is shared by two battle screens: BattleScreenAI when built with isAI true,
 * BattleScreen otherwise. A click goes through onclickListener, which reads boatstate (one of the
 * STATE_ constants, set through setState) and then selects the boat, deals damage through behurt
 * or behurtAIPeople, heals through beibuji or beibujiAI, or applies an armed prop. Damage paths
 * scale the screen's giveHurt value by hurt multipliers, show a floating red number, play
 * animation 1 once and store the target id and new hp percentage on the screen; setHpbar or
 * setHpbarAI then lower gamehp. Animation callbacks send the actor back to looping animation 0,
 * except the death callbacks, which remove the boat.
 */
package game.evdevel.Actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Array;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.xyxm.screens.BattleScreen;
import com.evdevel.xyxm.screens.BattleScreenAI;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.ArcticAction;
import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.HorizontalGroup;
import com.evlabex.gdxui.HpBar;
import com.evlabex.gdxui.Image;
import com.evlabex.gdxui.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * 战船
 */
public class Boat extends ArcticAction {
	/**
	 * Grid position. behurtAIPeople compares it with the attacker's row and col, and a click
	 * passes it to the screen's setCurrentPos.
	 */
	private int row;
	private int col;
	public String iconname;
	
	/**
	 * Values kept in boatstate. onClicked switches on them to decide what a click does, and any
	 * other value falls to the default branch, which selects the boat.
	 */
	public static final int STATE_MOVE=14;
	public static final int STATE_DEFENSE=15;
	public static final int STATE_BEUP=16;
	public static final int STATE_SELFPROP=17;
	public static final int STATE_EMERYPROP=18;
	public static final int STATE_NONCONTROL=19;
	public static final int STATE_BEIBUJI=20;
	
	/**
	 * A value of 3 makes a click in STATE_MOVE put every boat in the screen's boats array into
	 * STATE_BEIBUJI instead of starting a normal selection.
	 */
	public int type;//种类
	/**
	 * Set by showDir and cleared by nonshowDir; while it is true, the floating heal and damage
	 * labels get their group's x scale set to -1.
	 */
	public boolean dir = false;//方向
	
	/**
	 * Static, so one value is shared by every Boat.
	 */
	public static String nameString;
	
	/**
	 * Read only by the click listener and getState; written through setState.
	 */
	public int boatstate;//战船状态
	
	public int attackP;//物理攻击
	public int attackM;//魔法攻击
	public int defenseP;//物理防御
	public int defenseM;//魔法防御
	public float attackbufP = 1;//物理攻击百分比
	public float attackbufM = 1;//魔法攻击百分比
	public float defensebufP = 1;//物理防御百分比
	public float defensebufM = 1;//魔法防御百分比
	
	/**
	 * Multiplied into the damage of one hit and then reset to 1. behurt and behurtAIPeople read it
	 * from the attacking boat, while behurtAI reads the target's own value. On the attacker,
	 * values 3, 2 and 5 also strip prop id 8, id 4 or both from prop_list.
	 */
	public float temporaryBufHurt = 1;//临时受伤乘数
	/**
	 * Multiplied into damage alongside temporaryBufHurt; nothing in this class resets it.
	 */
	public float permanentBufHurt = 1;//永久受伤乘数
	
	public int dis_move;  //移动距离
	public int dis_attack;//攻击距离
	
	/**
	 * Current hp. Healing adds 150 capped at hp, and setHpbar or setHpbarAI subtract damage
	 * without a floor, so it can go below 0.
	 */
	public int gamehp;//战斗用到的血量值
	/**
	 * Maximum hp and the divisor of every health percentage in this class, so it has to be
	 * positive.
	 */
	public int hp;//战船最大血量
	
	/**
	 * 战船上毛刺道具id集合
	 */
	public List<Integer> prop_list=new ArrayList<Integer>();
	/**
	 * Raised by AddMaozi and lowered by removeA.
	 */
	public int count_prop;//当前毛刺道具数量
	/**
	 * Becomes a child of the boat in the constructor, placed relative to the hp bar. behurt clears
	 * it on the attacking boat.
	 */
	public HorizontalGroup propgroup=new HorizontalGroup();//放置毛刺道具的容器
	
	/**
	 * 战船上的UI资源
	 */
	public HpBar hpBar;
	/**
	 * Written by setHpbarAI from its isAIPeople argument, and passed to youlingDie when a boat
	 * already at 0 hp is hit again.
	 */
	public boolean issend=false;
	public boolean isai=false;
	public Boat(){
		
	}
	public int getDis_move() {
		return dis_move;
	}
	public int getDis_attack() {
		return dis_attack;
	}
	
	@Override
	protected void onActEnd(int animindex, float delta) {
		super.onActEnd(animindex, delta);
		switch (animindex) {
		default:
			break;
		}
	}
	
	/**
	 * 添加毛刺道具
	 */
	public void AddMaozi(final int iconid){
		// Shows region "dz"+iconid as a 50x50 image on the boat, named with the id as text, and
		// records the id in prop_list. The image pulses: alpha goes to 0.5 over 1 s and back to 1
		// over 1 s, and the runnable that ends each pulse removes it. Setting the runnable after
		// addAction still works because actions only run during later act() calls.
		count_prop++;
		final Image maozi=new Image(LoadingScreen.res_icon.res.findRegion("dz"+iconid));
		maozi.setName(iconid+"");
		maozi.setSize(50, 50);
		maozi.setPosition(50, 50);
		addActor(maozi);
		RunnableAction runactionAction= new RunnableAction();
		maozi.addAction(Actions.repeat(4, Actions.sequence(Actions.alpha(0.5f, 1),Actions.alpha(1, 1),runactionAction)));
		runactionAction.setRunnable(new Runnable() {
			public void
		     run() {
	         maozi.remove();
		     }
		});
		// The id stays in prop_list after the image is gone. behurt later removes ids 8 and 4 from
		// it when the matching multiplier is used up.
		prop_list.add(iconid);
	}
	public boolean isAI;
	public int id;
	private String owner;
	/**
	 * Starts animation 0 and takes the hp bar textures from the screen that matches isAI, so that
	 * screen's singleton must exist before any Boat is built. The bar is centred on x and placed
	 * 40 units below the actor's top; it is made untouchable so it does not take touch events. The
	 * prop strip sits at x = half the bar width, 13 units above the bar.
	 */
	public Boat(Anim[] anims, TextureRegion tr, String owner,int id,boolean isAI) {
		super(anims, tr);
		this.isAI=isAI;
		this.id=id;
		playAction(0);
		this.owner = owner;
		// Set before the bar is positioned, because that position reads instance.getHeight().
		instance=this;
		if(isAI){
			hpBar = new HpBar(BattleScreenAI.getInstance().res_zd.res.findRegion("155"));
			hpBar.setBackgroundRegion(BattleScreenAI.getInstance().res_zd.res.findRegion("154"));
		}else{
			hpBar = new HpBar(BattleScreen.getInstance().res_zd.res.findRegion("155"));
			hpBar.setBackgroundRegion(BattleScreen.getInstance().res_zd.res.findRegion("154"));
		}
		hpBar.setPosition(-hpBar.getWidth()/2, instance.getHeight() - 40);
		hpBar.setTouchable(Touchable.disabled);//不受touch监听
		hpBar.getColor().a = 0.9f;//透明度
		addActor(hpBar);

		// Default callback: whichever animation ends, the boat goes back to looping animation 0
		// (loop count -1). Damage, heal and death paths replace it with their own callbacks.
		setCallback(new ArcticAction.ActionCallback() {
			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				switch (actionIndex) {
				case 1:
					setLoopCount(-1);
					playAction(0);
					break;
				case 2:
					setLoopCount(-1);
					playAction(0);
					break;
				default:
					setLoopCount(-1);
					playAction(0);
					break;
				}
				return false;
		}
		});
		addActor(propgroup);//添加毛刺容器
     	propgroup.setMargin(-2);
     	propgroup.setSize(hpBar.getWidth(), 30);
     	propgroup.setPosition(hpBar.getWidth()/2,hpBar.getY()+13);
     	// The resting scale. setBig only grows a boat whose x scale is exactly 0.8 or -0.8.
     	setScale(0.8f);
	}
	
	public static String getNameString() {
		return nameString;
	}
	public String getIntroString() {
		return introString;
	}

	public String introString;
	public Boat instance;

	public Boat getInstance() {
		return instance;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		super.draw(batch, parentAlpha);
	}

	public void act(float delta) {
		
		super.act(delta);
	}
	
	public HpBar getHeroBloodBar() {
		return hpBar;
	}
	/**
	 * 设置战船状态
	 * @param state 
	 * 攻击、防御、buf、移动可选状态
	 */
	public void setState(int state){
		boatstate = state;
	}
	public int getState(){
		return boatstate;
	}
	
	/**
	 * Both branches use the same onclickListener object, so removing detaches the very listener
	 * that adding attached.
	 */
	public void setListener(boolean listening){
		if(listening){
			super.addListener(onclickListener);
		}else{
			super.removeListener(onclickListener);
		}
		
	}
	
	private static int index=0;
	/**
	 * touchDown and touchUp only forward to the superclass; the work happens in onClicked.
	 */
	private SingleClickListener onclickListener = new SingleClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			return super.touchDown(event, x, y, pointer, button);
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
		}
		@Override
		public void onClicked(InputEvent event,
				float x, float y) {
			
			// type is captured before branching. A click does nothing unless the matching screen
			// has both iscontrol and isCanClick true; the AI screen is used when isAI is set and
			// BattleScreen otherwise, and both branches follow the same state table.
			int currenttype=type;
				if(isAI){
					if(BattleScreenAI.getInstance().iscontrol && BattleScreenAI.getInstance().isCanClick){
						LoadingScreen.soundPool.play("soundeffect/xuanzhongjuese.ogg");
						switch (boatstate){
							case STATE_MOVE:
								// The previously selected boat shrinks first. Here any current_id
								// other than -1 is used as an index, while the BattleScreen branch
								// only accepts 0 to 4.
								if(BattleScreenAI.getInstance().current_id!=-1){
									BattleScreenAI.getInstance().boats[BattleScreenAI.getInstance().current_id].setSmall();
								}
								
								// A type 3 boat is selected and every boat in boats switches to
								// STATE_BEIBUJI, so the next click on one of them heals it through
								// beibujiAI.
								if(currenttype==3){
									setBig();
									BattleScreenAI.getInstance().setCurrentPos(row, col, dis_move, id,type, true, dis_attack);
									BattleScreenAI.getInstance().setBoatState(Boat.STATE_BEIBUJI, BattleScreenAI.getInstance().boats);
								}else{
									// Clicking a different boat selects it. Clicking the selected
									// boat again deselects it: anchors are hidden,
									// setgongji(false) is called, current_id goes to -1 and the
									// boats_b side becomes non-controllable.
									if(BattleScreenAI.getInstance().current_id!=id){
										setBig();
										BattleScreenAI.getInstance().setCurrentPos(row, col, dis_move, id,type, false, dis_attack);
									}else{
										setSmall();
										BattleScreenAI.getInstance().setAnchorsUnVisiable(false);
										BattleScreenAI.getInstance().setgongji(false);
										BattleScreenAI.getInstance().current_id=  -1;
										BattleScreenAI.getInstance().setBoatState(Boat.STATE_NONCONTROL, BattleScreenAI.getInstance().boats_b);
									}
								}
								break;
							// Hits this boat with clicks locked. The side states are reset as soon
							// as behurtAIPeople returns, while the hit animation is still playing.
							case STATE_DEFENSE:
								setBig();
								BattleScreenAI.getInstance().isCanClick=  false;
								behurtAIPeople(true);
								BattleScreenAI.getInstance().setBoatState(Boat.STATE_NONCONTROL, BattleScreenAI.getInstance().boats_b);
								BattleScreenAI.getInstance().setBoatState(Boat.STATE_MOVE, BattleScreenAI.getInstance().boats);
								break;
							// Sends effect 6 to the screen at this boat's x and one unit below its
							// y.
							case STATE_BEUP:
								setBig();
								BattleScreenAI.getInstance().giveEmeryEffect(6, getX(), getY()-1);
								break;
							// Acts only when a prop is armed (propid not 0). The target id is
							// stored before useporp, and propid is cleared afterwards, so a second
							// click does nothing until another prop is armed.
							case STATE_SELFPROP:
								if(BattleScreenAI.getInstance().propid!=0){
									setBig();
									BattleScreenAI.getInstance().changeToolBG(false,BattleScreenAI.getInstance().current_proppos);
									BattleScreenAI.getInstance().setCount();
									BattleScreenAI.getInstance().current_behurtid=id;
									BattleScreenAI.getInstance().useporp(BattleScreenAI.getInstance().propid, true);
									BattleScreenAI.getInstance().propid=0;
								}
								break;
							// Same steps as STATE_SELFPROP in this branch.
							case STATE_EMERYPROP:
								if(BattleScreenAI.getInstance().propid!=0){
									setBig();
									BattleScreenAI.getInstance().changeToolBG(false,BattleScreenAI.getInstance().current_proppos);
									BattleScreenAI.getInstance().setCount();
									BattleScreenAI.getInstance().current_behurtid=id;
									BattleScreenAI.getInstance().useporp(BattleScreenAI.getInstance().propid, true);
									BattleScreenAI.getInstance().propid=0;
								}
								break;
							case STATE_NONCONTROL://无法点击状态
								setSmall();
								break;
							// Heals this boat by 150 with clicks locked; beibujiAI's label
							// runnable unlocks them when the label finishes.
							case STATE_BEIBUJI:
								setBig();
								BattleScreenAI.getInstance().isCanClick=  false;
								beibujiAI(true);
								BattleScreenAI.getInstance().setBoatState(Boat.STATE_NONCONTROL, BattleScreenAI.getInstance().boats_b);
								BattleScreenAI.getInstance().setBoatState(Boat.STATE_MOVE, BattleScreenAI.getInstance().boats);
								break;
							// Any other state selects the boat without shrinking the previously
							// selected one.
							default:
								setBig();
								BattleScreenAI.getInstance().setCurrentPos(row, col, dis_move, id,type, false, dis_attack);
								break;
						}
					}
				}else{
					// Same flow for BattleScreen. setCurrentPos takes no extra flag here,
					// giveEmeryEffect takes one, and changeToolBG receives propid instead of
					// current_proppos.
					if(BattleScreen.getInstance().iscontrol && BattleScreen.getInstance().isCanClick){
						LoadingScreen.soundPool.play("soundeffect/xuanzhongjuese.ogg");
						switch (boatstate){
							case STATE_MOVE:
								if(BattleScreen.getInstance().current_id>=0 && BattleScreen.getInstance().current_id<=4){
									BattleScreen.getInstance().boats[BattleScreen.getInstance().current_id].setSmall();
								}
								
								if(currenttype==3){
									setBig();
									BattleScreen.getInstance().setCurrentPos(row, col, dis_move, id,type, dis_attack);
									BattleScreen.getInstance().setBoatState(Boat.STATE_BEIBUJI, BattleScreen.getInstance().boats);
								}else{
									if(BattleScreen.getInstance().current_id!=id){
										setBig();
										BattleScreen.getInstance().setCurrentPos(row, col, dis_move, id,type, dis_attack);
									}else{
										setSmall();
										BattleScreen.getInstance().setAnchorsUnVisiable(false);
										BattleScreen.getInstance().setgongji(false);
										BattleScreen.getInstance().current_id=  -1;
										BattleScreen.getInstance().setBoatState(Boat.STATE_NONCONTROL, BattleScreen.getInstance().boats_b);
									}
									
								}
								break;
							// behurt(true) takes the attacker from the screen's boats array and
							// lowers this boat's hp through setHpbar.
							case STATE_DEFENSE:
								setBig();
								BattleScreen.getInstance().isCanClick=  false;
								behurt(true);
								BattleScreen.getInstance().setBoatState(Boat.STATE_NONCONTROL, BattleScreen.getInstance().boats_b);
								BattleScreen.getInstance().setBoatState(Boat.STATE_MOVE, BattleScreen.getInstance().boats);
								break;
							case STATE_BEUP:
								setBig();
								BattleScreen.getInstance().giveEmeryEffect(6, getX(), getY()-1,true);
								break;
							case STATE_SELFPROP:
								if(BattleScreen.getInstance().propid!=0){
									setBig();
									BattleScreen.getInstance().changeToolBG(false,BattleScreen.getInstance().propid);
									BattleScreen.getInstance().setCount();
									BattleScreen.getInstance().current_behurtid=id;
									BattleScreen.getInstance().useporp(BattleScreen.getInstance().propid, true);
									BattleScreen.getInstance().propid=0;
								}
								break;
							case STATE_EMERYPROP:
								if(BattleScreen.getInstance().propid!=0){
									setBig();
									BattleScreen.getInstance().changeToolBG(false,BattleScreen.getInstance().propid);
									BattleScreen.getInstance().setCount();
									BattleScreen.getInstance().current_behurtid=id;
									BattleScreen.getInstance().useporp(BattleScreen.getInstance().propid, true);
									BattleScreen.getInstance().propid=0;
								}
								break;
							case STATE_NONCONTROL://无法点击状态
								setSmall();
								break;
							case STATE_BEIBUJI:
								setBig();
								BattleScreen.getInstance().isCanClick=  false;
								beibuji(true);
								BattleScreen.getInstance().setBoatState(Boat.STATE_NONCONTROL, BattleScreen.getInstance().boats_b);
								BattleScreen.getInstance().setBoatState(Boat.STATE_MOVE, BattleScreen.getInstance().boats);
								break;
							default:
								setBig();
								BattleScreen.getInstance().setCurrentPos(row, col, dis_move, id,type, dis_attack);
								break;
						}	
				}
			}
		
		}
	};
	
	
	public boolean getDir() {
		return dir;
	}

	/**
	 * Negates a positive x scale on the boat and on its hp bar; an already negative scale is
	 * multiplied by 1 and stays as it is, so repeated calls do not flip back. Example: 0.8 becomes
	 * -0.8, and a second call keeps -0.8.
	 */
	public void showDir() {
		if (getScaleX() > 0) {
			setScaleX(getScaleX() * -1);
			hpBar.setScaleX(hpBar.getScaleX() * -1);
		} else {
			setScaleX(getScaleX() * 1);
			hpBar.setScaleX(hpBar.getScaleX() * 1);
		}
		dir = true;
	}

	/**
	 * Inverse of showDir: only a negative x scale is negated, so -0.88 becomes 0.88 and 0.8 stays
	 * 0.8.
	 */
	public void nonshowDir() {
		if (getScaleX() > 0) {
			setScaleX(getScaleX() * 1);
			hpBar.setScaleX(hpBar.getScaleX() * 1);
		} else {
			setScaleX(getScaleX() * -1);
			hpBar.setScaleX(hpBar.getScaleX() * -1);
		}
		dir = false;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public void setRow(int row){
		this.row=row;
	}
	public int getRow() {
		return row;
	}

	
	public void setCol(int col){
		this.col=col;
	}
	public int getCol() {
		return col;
	}
	
	
	
	/**
	 * 被补给方为AI补血法
	 */
	public void beibujiAI(boolean isAIPeople){
		// Heals 150, capped at hp. With hp 1000, gamehp 500 becomes 650, while 900 becomes 1000
		// because 1050 is not below the cap. The label still shows +150 when the heal is capped.
		if(gamehp+150<hp){
			gamehp+=150;
		}else{
			gamehp=hp;
		}
		final Label label = new Label("+"+150);
		label.setColor(Color.GREEN);
		label.setPosition(-30, 50);
		label.setFontScale(1.3f);
		final Group minusHPGroup = new Group();// 将飘血值放进一个group
		minusHPGroup.addActor(label);
		addActor(minusHPGroup);
		if (dir)
			minusHPGroup.setScaleX(-1.0f);
		// When the label has risen from y 50 to 110 over 1 s, clicks on the AI screen are
		// re-enabled and the label group is removed.
		RunnableAction runactionAction=new RunnableAction();
		label.addAction(Actions.sequence(Actions.moveTo(-30, 110, 1.0f), runactionAction));
		runactionAction.setRunnable(new Runnable() {
			public void
		     run() {
			BattleScreenAI.getInstance().isCanClick=true; ;
	        instance.removeActor(minusHPGroup);
		     }
		});
		// Health as a percentage after the heal, truncated: 650 of 1000 gives 65.
		final int newhp = (int)((gamehp)*100.f/hp);
		setLoopCount(1);
		playAction(1);
		// Replaces the current callback; once animation 1 has played once, the boat loops
		// animation 0 again.
		setCallback(new ArcticAction.ActionCallback() {
			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				switch (actionIndex) {
				case 1:
					playAction(0);
					setLoopCount(-1);
					break;
				default:
					playAction(0);
					setLoopCount(-1);
					break;
				}
				return false;
		}
		});
		BattleScreenAI.getInstance().current_behurtid=id;
		BattleScreenAI.getInstance().current_newhp=newhp;
		// The target id and percentage are stored on the screen before sendEmeryEffect is called
		// with effect 14. The flag then picks setCount or setCountB.
		BattleScreenAI.getInstance().sendEmeryEffect(14, 2, getX(), getY(), isAIPeople,true);
		if(isAIPeople){
			BattleScreenAI.getInstance().setCount();
		}else{
			BattleScreenAI.getInstance().setCountB();
		}
	}
	
	
	/**
	 * 被补给补血
	 */
	public void beibuji(boolean  issend){
		// Same heal and percentage as beibujiAI, but on BattleScreen; here the label runnable only
		// removes the label.
		if(gamehp+150<hp){
			gamehp+=150;
		}else{
			gamehp=hp;
		}
		final Label label = new Label("+"+150);
		label.setColor(Color.GREEN);
		label.setPosition(-30, 50);
		label.setFontScale(1.3f);
		final Group minusHPGroup = new Group();// 将飘血值放进一个group
		minusHPGroup.addActor(label);
		addActor(minusHPGroup);
		if (dir)
			minusHPGroup.setScaleX(-1.0f);
		RunnableAction runactionAction=new RunnableAction();
		label.addAction(Actions.sequence(Actions.moveTo(-30, 110, 1.0f), runactionAction));
		runactionAction.setRunnable(new Runnable() {
			public void
		     run() {
	         instance.removeActor(minusHPGroup);
		     }
		});
		final int newhp = (int)((gamehp)*100.f/hp);
		setLoopCount(1);
		playAction(1);
		setCallback(new ArcticAction.ActionCallback() {
			@Override
			public boolean onActionEnd(ArcticAction src, int actionIndex) {
				switch (actionIndex) {
				case 1:
					playAction(0);
					setLoopCount(-1);
					break;
				default:
					playAction(0);
					setLoopCount(-1);
					break;
				}
				return false;
		}
		});
		BattleScreen.getInstance().current_behurtid=id;
		BattleScreen.getInstance().current_newhp=newhp;
		BattleScreen.getInstance().sendEmeryEffect(14, 2, getX(), getY(), issend,true);
		if(issend){
			BattleScreen.getInstance().setCount();
		}else{
			BattleScreen.getInstance().setCountB();
		}
	}
	/**
	 * 按名字删除毛刺
	 */
	public void removeA(String name){
		// Removes only the first propgroup child whose name equals the given text, and lowers
		// count_prop once. When nothing matches, nothing changes; name must not be null because
		// equals is called on it.
		Array<Actor> actors = propgroup.getChildren();
    	for (Actor actor : actors) {
			  String n=actor.getName();
    		  if(name.equals(n)){
					actor.remove();
					count_prop--;
					break;
				}
		}
	}
	/**
	 * 被攻击方被攻击后执行血量和屏幕打字艺术字的操作,XY值为被攻击方的
	 */
	public void behurt(boolean issend){
		// Applies a hit to this boat on BattleScreen. With issend true, the attacker is
		// boats[current_id]; with false, it is boats_b[current_id], where a negative current_id is
		// clamped to 0. Damage is giveHurt(id, issend) times the attacker's two multipliers,
		// truncated: 120 × 1 × 2 gives 240.
		System.err.println("temporaryBufHurt::::1::::::::"+temporaryBufHurt);
		int hurt=0;
		if(true==issend){
			if(BattleScreen.getInstance().current_id>=0){
				int r=BattleScreen.getInstance().boats[BattleScreen.getInstance().current_id].getRow();
				int c=BattleScreen.getInstance().boats[BattleScreen.getInstance().current_id].getCol();
				int dis_attack=BattleScreen.getInstance().boats[BattleScreen.getInstance().current_id].dis_attack;;
					int newid=BattleScreen.getInstance().current_id;
					if(newid<0)newid=0;
				final	float new_t_buf=BattleScreen.getInstance().boats[newid].temporaryBufHurt;
				final	float new_p_buf=BattleScreen.getInstance().boats[newid].permanentBufHurt;
					// The attacker's prop strip is emptied. prop_list loses id 8 for a multiplier
					// of 3, id 4 for 2, and both for 5; the (Integer) cast makes List.remove
					// delete by value rather than by index.
					BattleScreen.getInstance().boats[newid].propgroup.clear();
					if(new_t_buf==3){
						BattleScreen.getInstance().boats[newid].prop_list.remove((Integer)8);
					}else if(new_t_buf==2){
						BattleScreen.getInstance().boats[newid].prop_list.remove((Integer)4);
					}else if(new_t_buf==5){
						BattleScreen.getInstance().boats[newid].prop_list.remove((Integer)8);
						BattleScreen.getInstance().boats[newid].prop_list.remove((Integer)4);
					}
					hurt=(int)(BattleScreen.getInstance().giveHurt(id,issend)*new_p_buf*new_t_buf);
					// Reset after use, so the temporary multiplier affects one hit only.
					BattleScreen.getInstance().boats[newid].temporaryBufHurt=1;
					final Label label = new Label("-"+hurt);
					label.setColor(Color.RED);
					label.setPosition(-30, 50);
					label.setFontScale(1.3f);
					final Group minusHPGroup = new Group();// 将飘血值放进一个group
					minusHPGroup.addActor(label);
					addActor(minusHPGroup);
					if (dir)
						minusHPGroup.setScaleX(-1.0f);
					RunnableAction runactionAction=new RunnableAction();
					label.addAction(Actions.sequence(Actions.moveTo(-30, 110, 1.0f), runactionAction));
					runactionAction.setRunnable(new Runnable() {
						public void
					     run() {
				         minusHPGroup.remove();
					     }
					});
					// Percentage the bar should show after the hit, computed before setHpbar
					// lowers gamehp: gamehp 800, hurt 240 and hp 1000 give 56.
					final int newhp = (int)((gamehp-hurt)*100.f/hp);
					setLoopCount(1);
					playAction(1);
					setCallback(new ArcticAction.ActionCallback() {
						@Override
						public boolean onActionEnd(ArcticAction src, int actionIndex) {
							switch (actionIndex) {
							case 1:
								setLoopCount(-1);
								playAction(0);
								break;
							case 2:
								setLoopCount(-1);
								playAction(0);
								break;
							default:
								setLoopCount(-1);
								playAction(0);
								break;
							}
							return false;
					}
					});
					BattleScreen.getInstance().current_behurtid=id;
					BattleScreen.getInstance().current_newhp=newhp;
					BattleScreen.getInstance().sendEmeryEffect(BattleScreen.getInstance().current_type,1, getX(), getY(),issend,false);
			}else{
				// With no selected attacker, no label or effect appears; hurt stays 0, so setHpbar
				// below runs with zero damage.
				System.out.println("当前currentid是是是是"+BattleScreen.getInstance().current_id );
			}
		}else{
				int newid=BattleScreen.getInstance().current_id;
				if(newid<0)newid=0;
			final	float new_t_buf=BattleScreen.getInstance().boats_b[newid].temporaryBufHurt;
			final	float new_p_buf=BattleScreen.getInstance().boats_b[newid].permanentBufHurt;
				// On this side the icons are removed one at a time with removeA, using the ids as
				// names, instead of clearing the whole strip.
				if(new_t_buf==3){
					BattleScreen.getInstance().boats_b[newid].prop_list.remove((Integer)8);
					BattleScreen.getInstance().boats_b[newid].removeA("8");
				}else if(new_t_buf==2){
					BattleScreen.getInstance().boats_b[newid].prop_list.remove((Integer)4);
					BattleScreen.getInstance().boats_b[newid].removeA("4");
				}else if(new_t_buf==5){
					BattleScreen.getInstance().boats_b[newid].prop_list.remove((Integer)8);
					BattleScreen.getInstance().boats_b[newid].prop_list.remove((Integer)4);
					BattleScreen.getInstance().boats_b[newid].removeA("8");
					BattleScreen.getInstance().boats_b[newid].removeA("4");
				}
				hurt=(int)(BattleScreen.getInstance().giveHurt(id,issend)*new_p_buf*new_t_buf);
				BattleScreen.getInstance().boats_b[newid].temporaryBufHurt=1;
				final Label label = new Label("-"+hurt);
				label.setColor(Color.RED);
				label.setPosition(-30, 50);
				label.setFontScale(1.3f);
				final Group minusHPGroup = new Group();// 将飘血值放进一个group
				minusHPGroup.addActor(label);
				addActor(minusHPGroup);
				if (dir)
					minusHPGroup.setScaleX(-1.0f);
				RunnableAction runactionAction=new RunnableAction();
				label.addAction(Actions.sequence(Actions.moveTo(-30, 110, 1.0f), runactionAction));
				runactionAction.setRunnable(new Runnable() {
					public void
				     run() {
						minusHPGroup.remove();
				     }
				});
				final int newhp = (int)((gamehp-hurt)*100.f/hp);
				setLoopCount(1);
				playAction(1);
				setCallback(new ArcticAction.ActionCallback() {
					@Override
					public boolean onActionEnd(ArcticAction src, int actionIndex) {
						switch (actionIndex) {
						case 1:
							setLoopCount(-1);
							playAction(0);
							break;
						case 2:
							setLoopCount(-1);
							playAction(0);
							break;
						default:
							setLoopCount(-1);
							playAction(0);
							break;
						}
						return false;
				}
				});
				BattleScreen.getInstance().current_behurtid=id;
				BattleScreen.getInstance().current_newhp=newhp;
				
			BattleScreen.getInstance().sendEmeryEffect(BattleScreen.getInstance().current_type,1, getX(), getY(),issend,false);
		}
		
		// setHpbar runs after the hit callback is installed, so a lethal hit replaces that
		// callback with the death one. The flag then picks setCount or setCountB.
		if(true==issend){
			setHpbar(hurt,true);
			BattleScreen.getInstance().setCount();
		}else{
			setHpbar(hurt,false);
			BattleScreen.getInstance().setCountB();
		}
	}
	
	/**
	 * Hit on the AI screen. It proceeds only when a boat is selected and this boat is within the
	 * attacker's dis_attack in both row and column, a square range. Example: an attacker at (2,3)
	 * with range 2 reaches (4,1) but not (5,3); out of range, nothing happens.
	 */
	public void behurtAIPeople(boolean isAIPeople){
		if(BattleScreenAI.getInstance().current_id>=0){
			int r=BattleScreenAI.getInstance().boats[BattleScreenAI.getInstance().current_id].getRow();
			int c=BattleScreenAI.getInstance().boats[BattleScreenAI.getInstance().current_id].getCol();
			int dis_attack=BattleScreenAI.getInstance().boats[BattleScreenAI.getInstance().current_id].dis_attack;
			if(Math.abs(row-r)<=dis_attack && Math.abs(col-c)<=dis_attack){
				System.err.println("temporaryBufHurt:::::2:::::::"+temporaryBufHurt);
				int newid=BattleScreenAI.getInstance().current_id;
				if(newid<0){
					System.out.println("这里边缘越界1");
					newid=0;
				}
			final	float new_t_buf=BattleScreenAI.getInstance().boats[newid].temporaryBufHurt;
			final	float new_p_buf=BattleScreenAI.getInstance().boats[newid].permanentBufHurt;
				BattleScreenAI.getInstance().boats[newid].propgroup.clear();
				if(new_t_buf==3){
					BattleScreenAI.getInstance().boats[newid].prop_list.remove((Integer)8);
				}else if(new_t_buf==2){
					BattleScreenAI.getInstance().boats[newid].prop_list.remove((Integer)4);
				}else if(new_t_buf==5){
					BattleScreenAI.getInstance().boats[newid].prop_list.remove((Integer)8);
					BattleScreenAI.getInstance().boats[newid].prop_list.remove((Integer)4);
				}
				int hurt=(int)(BattleScreenAI.getInstance().giveHurtAI(id,isAIPeople)*new_p_buf*new_t_buf);
				BattleScreenAI.getInstance().boats[newid].temporaryBufHurt=1;
				final Label label = new Label("-"+hurt);
				label.setColor(Color.RED);
				label.setPosition(-30, 50);
				label.setFontScale(1.3f);
				final Group minusHPGroup = new Group();// 将飘血值放进一个group
				minusHPGroup.addActor(label);
				addActor(minusHPGroup);
				if (dir)
					minusHPGroup.setScaleX(-1.0f);
				RunnableAction runactionAction=new RunnableAction();
				label.addAction(Actions.sequence(Actions.moveTo(-30, 110, 1.0f), runactionAction));
				runactionAction.setRunnable(new Runnable() {
					public void
				     run() {
						minusHPGroup.remove();
				     }
				});
				final int newhp = (int)((gamehp-hurt)*100.f/hp);
				setLoopCount(1);
				playAction(1);
				// At the end of animation 1, clicks on the AI screen are re-enabled and the
				// callback removes itself.
				setCallback(new ArcticAction.ActionCallback() {
					@Override
					public boolean onActionEnd(ArcticAction src, int actionIndex) {
						switch (actionIndex) {
						case 1:
							playAction(0);
							setLoopCount(-1);
							BattleScreenAI.getInstance().isCanClick=true; ;
							setCallback(null);
							break;
						default:
							playAction(0);
							setLoopCount(-1);
							break;
						}
						return false;
				}
				});
				BattleScreenAI.getInstance().current_behurtid=id;
				BattleScreenAI.getInstance().current_newhp=newhp;
				
				BattleScreenAI.getInstance().sendEmeryEffect(BattleScreenAI.getInstance().current_type,1, getX(), getY(),isAIPeople,false);
				// Only the isAIPeople case advances the screen's count; the other case just lowers
				// hp.
				if(isAIPeople){
					setHpbarAI(hurt,true);
					BattleScreenAI.getInstance().setCount();
				}else{
					setHpbarAI(hurt,false);
				}
			}
		}
	}
	
	/**
	 * 被攻击方被攻击后执行血量和屏幕打字艺术字的操作,XY值为被攻击方的
	 */
	public void behurtAI(boolean isAIPeople,int index){
			// AI-driven hit: damage uses this boat's own multipliers and resets its own
			// temporaryBufHurt, and the effect is sent at boats[index]'s position instead of this
			// boat's.
			int hurt=(int)(BattleScreenAI.getInstance().giveHurtAI(id,isAIPeople)*permanentBufHurt*temporaryBufHurt);
			temporaryBufHurt=1;
			final Label label = new Label("-"+hurt);
			label.setColor(Color.RED);
			label.setPosition(-30, 50);
			label.setFontScale(1.3f);
			final Group minusHPGroup = new Group();// 将飘血值放进一个group
			minusHPGroup.addActor(label);
			addActor(minusHPGroup);
			if (dir)
				minusHPGroup.setScaleX(-1.0f);
			RunnableAction runactionAction=new RunnableAction();
			label.addAction(Actions.sequence(Actions.moveTo(-30, 110, 1.0f), runactionAction));
			runactionAction.setRunnable(new Runnable() {
				public void
			     run() {
					minusHPGroup.remove();
			     }
			});
			final int newhp = (int)((gamehp-hurt)*100.f/hp);
			setLoopCount(1);
			playAction(1);
			setCallback(new ArcticAction.ActionCallback() {
				@Override
				public boolean onActionEnd(ArcticAction src, int actionIndex) {
					switch (actionIndex) {
					case 1:
						playAction(0);
						setLoopCount(-1);
						// Clearing the callback after animation 1 means later animation ends run
						// no callback at all.
						setCallback(null);
						break;
					default:
						playAction(0);
						setLoopCount(-1);
						break;
					}
					return false;
			}
			});
			BattleScreenAI.getInstance().current_behurtid=id;
			BattleScreenAI.getInstance().current_newhp=newhp;
			System.out.println("3当前type:"+BattleScreenAI.getInstance().current_type);
			BattleScreenAI.getInstance().sendEmeryEffect(BattleScreenAI.getInstance().current_type,1, 
					BattleScreenAI.getInstance().boats[index].getX(),BattleScreenAI.getInstance().boats[index].getY(),isAIPeople,false);
			if(isAIPeople){
				setHpbarAI(hurt,true);
				BattleScreenAI.getInstance().setCount();
			}else{
				setHpbarAI(hurt,false);
			}
		}
	
	/**
	 * 设置自己的血量条
	 */
	public void setHpbar(int hurt,final boolean issend){
		// A boat already at 0 or below goes straight to youlingDie and takes no damage. Otherwise
		// gamehp drops by hurt and current_newhp is updated. If gamehp then reaches 0 or less (for
		// example 200 - 240 = -40), animation 1 plays; when it ends, youlingDie is called and the
		// boat is removed from its parent.
		if(gamehp<=0){//加一个判断,如果血量已经为了,那么无法进行任何攻击和回血操作
			BattleScreen.getInstance().youlingDie(issend,id);
		}else{
			System.out.println("这里减血gamehp:"+gamehp+"hurt:"+hurt+"hp:"+hp);
			final int newhp=(int)((gamehp-hurt)*100.f/hp);
			System.out.println("newhp:"+newhp);
			gamehp-=hurt;
			BattleScreen.getInstance().current_newhp=newhp;
			if(gamehp<=0){
				playAction(1);
				setCallback(new ArcticAction.ActionCallback() {
					@Override
					public boolean onActionEnd(ArcticAction src, int actionIndex) {
						BattleScreen.getInstance().youlingDie(issend,id);
						remove();
						return false;
					}
				});
		}
		
			}
	}
	
	/**
	 * Like setHpbar for the AI screen, but death is decided from the truncated percentage. A boat
	 * left with under 1% of hp also dies: gamehp 5 of 1000 gives 0. The already-dead branch passes
	 * the issend field, which holds the flag from the previous call.
	 */
	public void setHpbarAI(int hurt,final boolean isAIPeople){
		if(gamehp<=0){//加一个判断,如果血量已经为了,那么无法进行任何攻击和回血操作
			BattleScreenAI.getInstance().youlingDie(issend,id);
		}else{
			issend=isAIPeople;
			System.out.println("这里减血gamehp:"+gamehp+" hurt:"+hurt+" hp:"+hp);
			final int newhp=(int)((gamehp-hurt)*100.f/hp);
			System.out.println("newhp:"+newhp);
			gamehp-=hurt;
			BattleScreenAI.getInstance().current_newhp=newhp;
			if(newhp<=0){
				playAction(1);
				setCallback(new ArcticAction.ActionCallback() {
					@Override
					public boolean onActionEnd(ArcticAction src, int actionIndex) {
						System.out.println("这里deeeeeeeeee"+id);
						BattleScreenAI.getInstance().youlingDie(isAIPeople,id);
						// Death also re-enables clicks on the AI screen before the boat is
						// removed.
						BattleScreenAI.getInstance().isCanClick=true; ;
						remove();
						return false;
					}
				});
			}
			
		}
	}
	
	/**
	 * Grows by 10% over 0.3 s and keeps the facing sign (0.8 to 0.88, -0.8 to -0.88). It only
	 * starts from the resting scale, so calls made while scaling or already enlarged do nothing.
	 */
	public void setBig(){
		if(getScaleX() ==0.8f ||getScaleX() == -0.8f ){
			addAction(Actions.scaleTo(getScaleX()*1.1f, getScaleY()*1.1f,0.3f));
		}
		
	}
	/**
	 * Returns to the resting size 0.8 and keeps the sign of the current x scale, so a mirrored
	 * boat stays mirrored and setBig can run again.
	 */
	public void setSmall(){
		if(getScaleX()>0){
			addAction(Actions.scaleTo(0.8f, 0.8f,0.3f));	
		}else{
			addAction(Actions.scaleTo(-0.8f, 0.8f,0.3f));	
		}
		
	}
}
