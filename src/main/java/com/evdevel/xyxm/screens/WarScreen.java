/*
 * Runs a battle scene with a background stage and a role stage. The role stage holds a controlled
 * player, a second player and 100 enemies at random spots, and a registry gives each role an
 * integer id. Taps are sorted by the shared clickstate. Tapping a player selects it, tapping an
 * enemy sets it as the selected role's target, and tapping empty ground walks the selected role
 * there with a one-shot effect. borth, death, findRole and findRoles are the World callbacks that
 * roles use to join, leave and look each other up, and each one locks rolesMap.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.define.ClickState;
import com.evdevel.Screen.Transitions.World;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.GameActor.Enemy;
import com.evdevel.xyxm.GameActor.Player;
import com.evdevel.xyxm.GameActor.Role;
import com.evlabex.gdxui.ArcticAction;
import com.evlabex.gdxui.GameGroup;
import com.evlabex.gdxui.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 战斗场景
 * 所有的角色都必须包含在战斗场景中
 * 这个类实现World接口，实现borth death方法
 */
public class WarScreen extends BaseScreen implements World {
	private Res<TextureAtlas> roleRes;
	private Res<TextureAtlas> dianjiRes;
	private Res<TextureAtlas> hhRes;
	private Res<TextureAtlas> xiaoguaiRes;
	private Res<TextureAtlas> bgRes;
	private Res<TextureAtlas> selRes;

	private ClickState clickstate = ClickState.NONE;
	/**
	 * Next id to hand out. borth post-increments it, so an id is never reused after death.
	 */
	private Integer roleid = 0;// 自增id;
	private GameGroup roleStage;
	private Role selectRole;// 当前选中的角色(也就是玩家所控制的角色)
	private Image selector;// 选择标志
	/**
	 * Responds to button 0 only. It switches selection only when a different role is tapped,
	 * moving the single selector image onto that role.
	 */
	private ClickListener roleClickListener = new ClickListener(0) {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (clickstate != ClickState.DISABLE) {
				clickstate = ClickState.SELECT;
				if (selectRole != event.getListenerActor()) {
					selectRole = (Role) event.getListenerActor();
					selectRole.setSelected(selector);
					System.out.println("id=" + selectRole.getId());
				}

			}

		}
	};
	/**
	 * Sets the selected role's target to the tapped enemy's id. It relies on selectRole, which
	 * onCreate sets before any input.
	 */
	private ClickListener enemyClickListener = new ClickListener(0) {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (clickstate != ClickState.DISABLE) {
				clickstate = ClickState.SELECT;
				selectRole.setMubiao(((Role) event.getListenerActor()).getId());
			}
		}
	};
	/**
	 * Maps each id to a live role; borth adds entries and death removes them.
	 */
	private Map<Integer, Role> rolesMap = new HashMap<Integer, Role>();

	public WarScreen(Game game) {
		super(game);
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		roleRes = resManager.loadRes("war/role.atlas", TextureAtlas.class);
		dianjiRes = resManager.loadRes("war/dianji.atlas", TextureAtlas.class);
		hhRes = resManager.loadRes("data/hh.atlas", TextureAtlas.class);
		xiaoguaiRes = resManager.loadRes("war/xiaoguai.atlas", TextureAtlas.class);
		bgRes = resManager.loadRes("war/fbg.atlas", TextureAtlas.class);
		selRes = resManager.loadRes("war/sel.atlas", TextureAtlas.class);

		return true;
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		// Filtering applies to four of the six atlases; the xiaoguai and background atlases are
		// used as loaded.
		ResManager.filter(roleRes.res);
		ResManager.filter(dianjiRes.res);
		ResManager.filter(hhRes.res);
		ResManager.filter(selRes.res);
		Stage bg = new Stage(800, 480, true);
		bg.addActor(new Image(bgRes.res.findRegion("heifengshan")));
		addStage(bg);

		Player player = new Player("war/actfangcunshanboy.arc", roleRes.res.findRegion("actfangcunshanboy"));
		player.setPosition(100, 100);
		Stage stage = new Stage();
		roleStage = new GameGroup();
		roleStage.addActor(player);

		stage.addActor(roleStage);
		addStage(stage);
		addProcessor(stage);

		Random r = new Random();

		for (int i = 0; i < 100; i++) {
			Enemy enemy = new Enemy("war/actfangcunshanboy.arc", roleRes.res.findRegion("actfangcunshanboy"));
			enemy.setPosition(r.nextInt(800), r.nextInt(480));
			// Registered before the click listener is added. Enemies get ids 0-99, secondPlayer gets
			// 100 and player gets 101.
			borth(enemy);
			roleStage.addActor(enemy);
			enemy.addListener(enemyClickListener);
		}

		Player secondPlayer = new Player("war/actsuxiaoxiao.arc", roleRes.res.findRegion("actsuxiaoxiao"));
		secondPlayer.setPosition(800, 100);

		borth(secondPlayer);
		roleStage.addActor(secondPlayer);

		borth(player);
		player.addListener(roleClickListener);
		secondPlayer.addListener(roleClickListener);
		// The first player starts out selected, so ground taps move it until the other player is
		// tapped.
		selectRole = player;

		selector = new Image(new TextureRegionDrawable(selRes.res.findRegion("wei")));

		stage.getRoot().addListener(new ActorGestureListener() {
			// Marks a possible ground tap, unless input is disabled or a role click has already
			// set SELECT.
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (clickstate == ClickState.DISABLE || clickstate == ClickState.SELECT) {
				} else
					clickstate = ClickState.MOVE;
			}

			// A role's clicked handler runs on the actor before the event bubbles up to this root
			// listener. A tap on a role therefore arrives here as SELECT and only resets to NONE;
			// only a MOVE state leads to a walk.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (clickstate == ClickState.DISABLE)
					return;
				if (clickstate != ClickState.MOVE) {
					clickstate = ClickState.NONE;
					return;
				}
				clickstate = ClickState.NONE;
				System.out.println("up");
				ArcticAction role = selectRole;
				if (role.getAnimIndex() != 1)
					role.playAction(1);
				// Drops any enemy target set by enemyClickListener before walking to the touch
				// point.
				selectRole.setMubiao(null);
				role.walkTo(x, y, 2f);
				System.out.println("wwwwwwwwwww " + x);
				// 普通的炫光
				ArcticAction dianji = new ArcticAction("war/dianji.arc", dianjiRes.res.findRegion("dianji")) {
					public float getOderY() {
						return getY() + getHeight();
					}
				};
				dianji.setPosition(x, y);
				roleStage.addActor(dianji);
				// Plays once, after which the callback removes it from the role stage so finished
				// effects do not stay behind.
				dianji.setLoopCount(1);
				dianji.setScale(2);

				dianji.setCallback(new ArcticAction.ActionCallback() {
					@Override
					public boolean onActionEnd(ArcticAction src, int actionIndex) {
						src.remove();
						return true;
					}

				});

			};

			public void pan(InputEvent event, float x, float y, float dx, float dy) {
				if (clickstate == ClickState.DISABLE)
					return;
				System.out.println("pan");

			}

		});
	}

	/**
	 * 角色死亡 将此角色从场景中移除
	 */
	@Override
	public void death(Role role) {
		synchronized (rolesMap) {
			// The removed id is never handed out again, because roleid only grows.
			rolesMap.remove(role.getId());
		}
	}

	@Override
	public void borth(Role role) {
		// Sets the id and the world and stores the role under that id in one locked step. For
		// example, the first call gets 0 and leaves roleid at 1.
		synchronized (rolesMap) {
			role.setId(roleid);
			role.setWorld(this);
			rolesMap.put(roleid++, role);
		}
	}

	/**
	 * 查找特定类型的角色
	 */
	@Override
	public List<Role> findRoles(int roletype) {
		// Returns a fresh list, empty when no role matches, so callers can change it without
		// touching rolesMap.
		List<Role> list = new ArrayList<Role>();
		synchronized (rolesMap) {
			for (Role r : rolesMap.values()) {
				if (r.getRole() == roletype)
					list.add(r);
			}
		}
		return list;
	}

	/**
	 * 查找指定ID的角色
	 */
	@Override
	public Role findRole(Integer id) {
		synchronized (rolesMap) {
			// Returns null when the id was never handed out or the role has died.
			return rolesMap.get(id);
		}
	}

}
