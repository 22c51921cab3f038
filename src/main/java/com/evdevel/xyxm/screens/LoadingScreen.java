/*
 * Loads the shared assets that other screens read through public static fields, then switches to
 * MainMenuScreen once loading completes. These are a skin stored in Res.skin, six atlases, five
 * music tracks and a sound pool with fifteen effects. The isloading flag chooses between this full
 * load and a pass that only stops the five music tracks, which assumes a full load has already
 * filled those statics. When the ismusic flag passed to the constructor is false, the constructor
 * resets the game volumes from musicVol.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.BaseSoundPool;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;

public class LoadingScreen extends BaseScreen implements ResManager.ResLoadListener{
	private boolean isloading = false;//为true时加载全部资源
	private boolean ismusic = true;  //是否播放音乐
	public static Res<TextureAtlas> res;
	public static Res<TextureAtlas> res_icon;
	public static Res<TextureAtlas> res_bg;// 战斗地图图片
	public static Res<TextureAtlas> res_role;// 游戏人物资源图片
	public static Res<TextureAtlas> res_zd;// 战斗特效
	public static Res<TextureAtlas> res_boateffect;// 船上效果图片
	
	
	public static Res<Music> backgroudMusic = null;// 登录界面背景音乐
	public static Res<Music> mainscreenMusic = null;//主界面背景音乐
	public static Res<Music> zhandou1 = null;//战斗场景1
	public static Res<Music> zhandou2 = null;//战斗场景2
	public static Res<Music> zhandou3 = null;//战斗场景3
	
	
	public static float musicVol;		//音乐大小
	public static float soundVol;		//音效大小
	
	public static BaseSoundPool soundPool;
	/**
	 * When ismusic is false, both the music volume and the effect volume are set from musicVol.
	 * That value is 0 unless an earlier full load has set it to 1.
	 */
	public LoadingScreen(Game game,boolean isloading,boolean ismusic) {
		super(game);
		this.isloading = isloading;
		this.ismusic = ismusic;
		if(!ismusic){
			game.setVolume(musicVol);
			game.setEffect(musicVol);
		}
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		if(isloading){
			// Full pass: queues every shared asset into static handles whose res fields later
			// screens read. musicVol becomes 1 only on this path.
			Res.skin = resManager.loadRes("build/skin.json", Skin.class);
			res_icon = resManager.loadRes("data/IconAtlas.atlas", TextureAtlas.class);
			res = resManager.loadRes("data/GameAtlas.atlas", TextureAtlas.class);
			backgroudMusic = resManager.loadRes("music/denglujiemian.ogg", Music.class);
			mainscreenMusic = resManager.loadRes("music/zhujiemian1.ogg", Music.class);
			zhandou1 = resManager.loadRes("music/zhandou1.ogg", Music.class);
			zhandou2 = resManager.loadRes("music/zhandou2.ogg", Music.class);
			zhandou3 = resManager.loadRes("music/zhandou3.ogg", Music.class);
			soundPool = BaseSoundPool.newInstance(resManager);
			soundPool.load("soundeffect/anjianyin.ogg");
			soundPool.load("soundeffect/fuhuo.ogg");
			soundPool.load("soundeffect/huashui.ogg");
			soundPool.load("soundeffect/huogong.ogg");
			soundPool.load("soundeffect/jiaxue.ogg");
			soundPool.load("soundeffect/shengliyinyue.ogg");
			soundPool.load("soundeffect/shibaiyinyue.ogg");
			soundPool.load("soundeffect/shiyongdaoju.ogg");
			soundPool.load("soundeffect/siwang.ogg");
			soundPool.load("soundeffect/xuanzhongjuese.ogg");
			soundPool.load("soundeffect/zhuandonglunpan.ogg");
			soundPool.load("soundeffect/zhuangji.ogg");
			soundPool.load("soundeffect/zhujiaoshoushang.ogg");
			soundPool.load("soundeffect/wuqixiangjiao.ogg");
			soundPool.load("soundeffect/logo.ogg");
			res_bg = resManager.loadRes("data/WarMap.atlas", TextureAtlas.class);
			res_role = resManager.loadRes("zd/action.atlas", TextureAtlas.class);
			res_zd = resManager.loadRes("data/zdEffect.atlas", TextureAtlas.class);
			res_boateffect = resManager.loadRes("boatEffect/boatEffect.atlas", TextureAtlas.class);
			musicVol = 1f;
		}else{
			// Stop-only pass: these statics are null unless a full load ran earlier, so this
			// branch depends on that order.
			backgroudMusic.res.stop();
			mainscreenMusic.res.stop();
			zhandou1.res.stop();
			zhandou2.res.stop();
			zhandou3.res.stop();
		}
		return true;
	}
	
	@Override
	public void onComplete() {
		super.onComplete();
		// Once loading finishes, control always moves to a new MainMenuScreen.
		game.change(new MainMenuScreen(game));
	}
	@Override
	public void dispose() {
		
	}
}
