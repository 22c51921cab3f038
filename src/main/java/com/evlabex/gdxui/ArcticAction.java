/*
 * Plays frame animations read from a binary .arc file as a scene2d Group. load builds a module
 * table, then frames made of placed modules, then animations as frame lists with three values per
 * step. act moves the current frame forward on a wall-clock delay and counts loop passes, firing
 * the callback and the onActEnd and onUpdate hooks. draw renders each module of the current frame
 * from textureRegions and recomputes the bounds. matrix holds the actor's scale and rotation and
 * is rebuilt by their setters, so module offsets turn with the sprites.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.evdevel.interfaces.Orderable;
import com.evdevel.resource.Reader;

import game.evdevel.Math.Matrix3;
import game.evdevel.Math.Rect;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 北极贝尔格式
 * 
 * 
 */
public class ArcticAction extends Group implements Disposable, Orderable {
	/**
	 * Scale then rotation, applied to each module offset; setScale and setRotation rebuild it from
	 * scratch, so the two never compound.
	 */
	private Matrix3 matrix;//图片变换
	private Anim[] anims;
	private int animIndex = 0;
	private int frameIndex = 0;
	/**
	 * Milliseconds between frames, set through setSpeed; a negative value stops frames from
	 * advancing.
	 */
	private long delay = 100;
	private ActionCallback callback;
	/**
	 * Total passes per action; act never decrements a negative value, so the default -1 plays
	 * forever.
	 */
	private int loop =-1;
	/**
	 * Passes still to play, reset from loop by load, playAction and setLoopCount; at 0 act stops
	 * advancing frames.
	 */
	private int leftLoop = loop;
	private long lasttime;
	/**
	 * Axis-aligned world box of the transformed frame from the last draw; top is the smallest y.
	 */
	private float left,top,right,bottom;
	/**
	 * Untransformed frame box [left, top, right, bottom] in local units, filled by reSize and draw
	 * and tested by hit.
	 */
	private float[] rect = new float[4];
	/**
	 * Corners of rect after matrix and the actor position: (l,t), (r,t), (l,b), (r,b).
	 */
	private float[][] vertexs=new float[4][2];
	private boolean isend = false;
	/**
	 * Indexed by the first value of each module.
	 */
	private TextureRegion[] textureRegions;
	private String path;
	
	private boolean debug = false;
 
	/**
	 * Upper limit for setSpeed; at this speed the frame delay reaches 0.
	 */
	public static final long MAX_SPEED = 150;
	private Texture texWhite;
	private Texture texGreen;
	private Texture texRed;
	private Texture texBlue;

	/**
	 * 不加载任何动画(只读取属性时使用)
	 */
	public ArcticAction() {
		matrix = new Matrix3();
	}

	/**
	 * 使用已加载的动画数据,模块的纹理索引对应textureRegions的下标
	 */
	public ArcticAction(Anim[] anims, TextureRegion... textureRegions) {
		this.anims = anims;
		this.textureRegions = textureRegions;
		matrix = new Matrix3();
		reSize();
	}

	/**
	 * Wraps each whole texture in a region, so a module's source x and y are plain texture
	 * coordinates.
	 */
	public ArcticAction(String path, Texture... textures) {
		this.path = path;
		textureRegions = new TextureRegion[textures.length];
		for (int i = 0; i < textures.length; i++) {
			textures[i].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			textureRegions[i] = new TextureRegion(textures[i]);
		}
		matrix = new Matrix3();
		load();
		init();
	}

	/**
	 * Regions keep their own offset, which draw adds to each module's source position; filtering
	 * is set on the backing texture, so every region sharing it is affected.
	 */
	public ArcticAction(String path, TextureRegion... textureRegions) {
		this.path = path;
		this.textureRegions = textureRegions;
		for (TextureRegion t : textureRegions) {
			t.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		matrix = new Matrix3();
		load();
	}

	/**
	 * Solid stamps for debug drawing; each Pixmap is disposed once its Texture has been created
	 * from it.
	 */
	private void init(){
		Pixmap pixmap = new Pixmap(2, 2, Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fillRectangle(0, 0, 2, 2);
		texWhite = new Texture(pixmap);
		pixmap.dispose();

		Pixmap pixmap1 = new Pixmap(2, 2, Format.RGBA8888);
		pixmap1.setColor(Color.GREEN);
		pixmap1.fillRectangle(0, 0, 2, 2);
		texGreen = new Texture(pixmap1);
		pixmap1.dispose();
		
		Pixmap pixmap2 = new Pixmap(4, 4, Format.RGBA8888);
		pixmap2.setColor(Color.RED);
		pixmap2.fillRectangle(0, 0, 4, 4);
		texRed = new Texture(pixmap2);
		pixmap2.dispose();
		
		Pixmap pixmap3 = new Pixmap(8, 8, Format.RGBA8888);
		pixmap3.setColor(Color.BLUE);
		pixmap3.fillRectangle(0, 0, 8, 8);
		texBlue = new Texture(pixmap3);
		pixmap3.dispose();
	}
	
	/*
	 * 加载动画
	 */
	private boolean load() {
		// On failure the current animations stay and false is returned.
		Anim[] anims = load(path);
		if (anims == null)
			return false;
		this.anims = anims;
		leftLoop =loop;
		reSize();
		return true;
	}

	/**
	 * 读取.arc动画文件
	 * @return 动画数组,失败时为null
	 */
	public static Anim[] load(String path) {
         
		try {
			// Read order: a header block, the module table, the frame table, then the animation
			// list, each starting with a short count.
			InputStream input = Gdx.files.internal(path).read();
			Reader reader = new Reader(input);
			
			Map<Short, short[]> mdMap = new HashMap<Short, short[]>();
			int size = reader.readShort();
			// The header values are read past and not kept.
			reader.readInt(size, 2);
			// 读取模块
			size = reader.readShort();
			for (int i = 0; i < size; i++) {
				short name = reader.readShort();

				// Five values per module: texture index, source x, source y, width, height.
				short[] v = reader.readShort(5);
				mdMap.put(name, v);
			}
			// 读取帧
			Map<Short, Frame> fMap = new HashMap<Short, ArcticAction.Frame>();
			size = reader.readShort();
			for (int i = 0; i < size; i++) {
				short name = reader.readShort();
				Frame frame = new Frame();
				short count = reader.readShort();
				frame.modulem = new short[count][5];
				frame.v = new short[count][2];
				for (int j = 0; j < count; j++) {
					short mdname = reader.readShort();
					short[] v = reader.readShort(2);

					// Rows become the table's arrays, so frames using one module share its array;
					// an unknown module name leaves a null row.
					frame.modulem[j] = mdMap.get(mdname);
					frame.v[j] = v;
				}
				fMap.put(name, frame);
			}
			// 读取动画
			size = reader.readShort();
			Anim[] anims = new Anim[size];
			for (int i = 0; i < size; i++) {
				int count = reader.readShort();

				anims[i] = new Anim();
				anims[i].frame = new Frame[count];
				anims[i].v = new short[count][3];
				for (int j = 0; j < count; j++) {
					short fname = reader.readShort();
					// Three values per step, stored in Anim.v.
					short[] v = reader.readShort(3);
					// An unknown frame name leaves a null entry.
					anims[i].frame[j] = fMap.get(fname);
					anims[i].v[j] = v;
				}
			}
			// The frames and modules stay reachable through anims after the maps are cleared.
			fMap.clear();
			mdMap.clear();
			return anims;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * path changes even when loading fails.
	 */
	public boolean replace(String path){
		this.path = path;
		return load();
	}

 
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Children draw first, so the frame is painted over them.
		super.draw(batch, parentAlpha);
		Anim anim = anims[animIndex];
		Frame frame = anim.frame[frameIndex];
		
		// Bounds start at 0, so the box always contains the origin: one module at offset (-10, 20)
		// sized 40x30 gives l=-10, r=30, t=-50, b=0, size 40x50.
		int l = 0,r=0,t=0,b=0;
		for (int i = 0; i < frame.modulem.length; i++) {
			short[] md = frame.modulem[i];
			short[] v = frame.v[i];

			Texture texture = textureRegions[md[0]].getTexture();
			// Negates the y offset and subtracts the height: offset y 20 with height 30 gives y =
			// -50, spanning -50 to -20.
			int y = -v[1] - md[4];
			// Only the offset goes through matrix; batch.draw applies the same scale and rotation
			// to the sprite about its own corner (origin 0,0).
			float[] xy = matrix//
					.mul(v[0], y);
			float dx = xy[0] + getX(),
			dy = xy[1] + getY();
			float scaleX = getScaleX();
			float scaleY = getScaleY();
			float rotation = getRotation();

			batch.draw(texture, dx, dy,//
					0, 0,//
					md[3], md[4],//
					scaleX, scaleY,//
					rotation,//
					md[1] + textureRegions[md[0]].getRegionX(),//
					md[2] + textureRegions[md[0]].getRegionY(),//
					md[3], md[4],//
					false, false);
			
			if(v[0]<l)
				l = v[0];
			int right = v[0]+md[3];
			if(v[0]+md[3]>r){
				r = right;
			}
			if(y<t){
				t=y;
			}
			int bt=  y+md[4];
			if(bt>b){
				b = bt;
			}
		}
		rect[0] = l;
		rect[1] = t;
		rect[2] = r;
		rect[3] = b;
		// Unscaled size; getWidth and getHeight multiply by the scale.
		setSize(r-l, b-t);
		vertexs[0]=matrix.mul(rect[0], rect[1]);
		vertexs[1]=matrix.mul(rect[2], rect[1]);
		vertexs[2]=matrix.mul(rect[0], rect[3]);
		vertexs[3]=matrix.mul(rect[2], rect[3]);
		
		for (int i = 0; i < 4; i++) {
			vertexs[i][0] += getX();
			vertexs[i][1] += getY();
		}
		// With rotation this box is larger than the frame itself.
		float minx = vertexs[0][0],maxx=vertexs[0][0];
		float miny = vertexs[0][1],maxy=vertexs[0][1];
		for (int i = 0; i < 4; i++) {
			minx = Math.min(minx, vertexs[i][0]);
			maxx = Math.max(maxx, vertexs[i][0]);
			miny = Math.min(miny, vertexs[i][1]);
			maxy = Math.max(maxy, vertexs[i][1]);
		}
		left = minx;
		right  = maxx;
		top = miny;
		bottom = maxy;
		if(debug){
			batch.draw(texWhite, minx, miny);
			batch.draw(texWhite, minx, maxy);
			batch.draw(texWhite, maxx, miny);
			batch.draw(texWhite, maxx, maxy);
			
			for (float[] i : vertexs) {
				batch.draw(texGreen, i[0], i[1]);
			}
			
			batch.draw(texRed,getX(),getY());
			batch.draw(texBlue,(left+right)/2,(top+bottom)/2);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		Anim anim = anims[animIndex];
		boolean needPlaySound = false;
		//控制动画帧
		long now = System.currentTimeMillis();
		// lasttime starts at 0, so the first call advances at once; with delay 0 any call at least
		// one millisecond after the last change advances.
		if(delay>=0 && now-lasttime>delay && leftLoop!=0){
			lasttime = now;
			needPlaySound = true;// 换到了新的一帧
			frameIndex++;
			// With loop 2 the first pass leaves leftLoop 1; the second sets it to 0, marks the end
			// and calls the callback, then the check above holds frame 0.
			if (frameIndex == anim.frame.length) {
				int index = animIndex;
				frameIndex = 0;
				if (leftLoop > 0) {
					leftLoop--;
					if (leftLoop == 0) {
						isend = true;
						if(callback!=null) callback.onActionEnd(this, animIndex);
					}
				} else {
					isend = true;
					if(callback!=null && callback.onActionEnd(this, animIndex));
				}
				// Every finished pass is reported, looping actions included.
				onActEnd(index, delta);
			}
		} 
		// Runs on every act, also when no frame changed or playback has ended.
		onUpdate(delta, animIndex, frameIndex, anims[animIndex].frame.length, needPlaySound);
	}

	/**
	 * 动作播完一遍时调用(循环播放时每遍都调用)
	 * @param anim 播完的动作索引
	 */
	protected void onActEnd(int anim, float delta) {
	}

	/**
	 * 每次act时调用
	 * @param needPlaySound 本次act换到了新的一帧
	 */
	protected void onUpdate(float delta, int anim, int frame, int frameCount, boolean needPlaySound) {
	}

	/**
	 * 以speed(每秒speed*100像素)走到(x,y),到达后执行runnable
	 */
	public void walkTo(float x, float y, float speed, Runnable runnable) {
		float dx = x - getX(), dy = y - getY();
		// Distance over speed*100 per second: 300 pixels at speed 1.5 take 2 seconds.
		float duration = (float) Math.sqrt(dx * dx + dy * dy) / (speed * 100);
		if (runnable == null)
			addAction(Actions.moveTo(x, y, duration));
		else
			addAction(Actions.sequence(Actions.moveTo(x, y, duration), Actions.run(runnable)));
	}

	public void walkTo(float x, float y, float speed) {
		walkTo(x, y, speed, null);
	}

	/**
	 * 排序用的y值
	 */
	public float getOderY() {
		// Ordering key for Orderable: the actor y, not the drawn bounds.
		return getY();
	}

	/**
	 * The frame is drawn around the origin, so the hit box is the frame rectangle rather than
	 * [0,width)x[0,height).
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		Actor hit = super.hit(x, y, touchable);
		// A child hit wins over the frame box.
		if (hit != null && hit != this) return hit;
		if (touchable && getTouchable() != Touchable.enabled) return null;
		// Tests rect in local coordinates without matrix; x in [left, right), y in [top, bottom).
		return x >= rect[0] && x < rect[2] && y >= rect[1] && y < rect[3] ? this : null;
	}

 
	/*
	 * 根据anim[aindex]动画和帧来重新设置区域大小
	 */
	private void reSize() { 
		// Same bounds pass as draw, without drawing or transforming, so the size is known before
		// the first draw.
		Anim anim = anims[animIndex];
		Frame frame = anim.frame[frameIndex];
		int l = 0,r=0,t=0,b=0;
		for (int i = 0; i < frame.modulem.length; i++) {
			short[] md = frame.modulem[i];
			short[] v = frame.v[i];
			if(v[0]<l)
				l = v[0];
			int right = v[0]+md[3];
			if(v[0]+md[3]>r){
				r = right;
			}
			int dy=  -v[1] - md[4];
			if(dy<t){
				t= dy;
			}
			int bt=   dy+md[4];
			if(bt>b){
				b = bt;
			}
		}
		rect[0] = l;
		rect[1] = t;
		rect[2] = r;
		rect[3] = b;
		setSize(r-l, b-t);
	}
	
	/*
	 * 获取当前动画
	 */
	public int getAnimIndex(){
		return animIndex;
	}
	
	// 帧类
	public static class Frame {
		short[][] modulem;// 该帧所有模块数据[纹理索引, x, y, w, h]
		short[][] v;// 各模块的偏移[x, y]
	}

	// 动画类
	public static class Anim {
		Frame[] frame;// 动画所需帧数组
		short[][] v;// 每帧附带的三个参数
	}

	/**
	 * 设置角度缩放,允许角度和缩放
	 * @param scaleX
	 * @param scaleY
	 */
	@Override
	public void setScale(float scaleX, float scaleY) {
		// The super setters are used so the overridden setScaleX and setScaleY are not entered
		// again.
		matrix.setScale(scaleX, scaleY);
		matrix.postRotation(getRotation());
		super.setScaleX(scaleX);
		super.setScaleY(scaleY);
	}

	/**
	 * 播放索引为index的动作
	 * @param index
	 */
	public void playAction(int index) {
		// An out-of-range index keeps the current action and only prints a message.
		if(index>-1&&index <anims.length){
			animIndex = index;
			frameIndex = 0;
			leftLoop = loop;
			isend = false;
			reSize();
		}else
			System.err.println("index不存在");
	}

	
	public boolean isActionEnd(){
		// True while on the last frame, not only once the pass ends; a one-frame action always
		// answers true.
		return anims[animIndex].frame.length == frameIndex+1;
	}
	/**
	 * 设置循环播放的次数
	 * @param count
	 */
	public void setLoopCount(int count){
		this.loop = count;
		this.leftLoop = loop;
	}
	
	public interface ActionCallback {
		/**
		 * act calls this when a pass ends; the return value is not used.
		 */
		public boolean onActionEnd(ArcticAction armature, int actionIndex);
	}

	/**
	 * 设置回调函数
	 * @param callback
	 */
	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * 速度为0或以下时帧不再前进
	 */
	public boolean isPause() {
		// Only setSpeed with 0 or less makes delay negative.
		return delay < 0;
	}

	/**
	 * 设置播放速度0~MAX_SPEED
	 * @param speed
	 */
	public void setSpeed(long speed){
		// delay = 300 - 2*speed, speed clamped to MAX_SPEED: speed 50 gives 200 ms, 150 or more
		// gives 0 ms.
		if(speed<=0){
			delay = -1;
		}else
		 delay = 300-2*(speed > MAX_SPEED ? MAX_SPEED : speed);
	}
	
	@Override
	public void setScale(float scale) {
		setScale(scale, scale);
	}
	
	@Override
	public void setScaleX(float scaleX) {
		setScale(scaleX, getScaleY());
	}
	
	@Override
	public void setScaleY(float scaleY) {
		setScale(getScaleX(), scaleY);
	}
	
	@Override
	public void setRotation(float degrees) {
		// Rebuilt from the current scale so the new rotation replaces the old one.
		matrix.setScale(getScaleX(), getScaleY());
		matrix.postRotation(degrees);
		super.setRotation(degrees);
	}
	
	@Override
	public float getWidth() {
		return super.getWidth()*getScaleX();
	}
	
	@Override
	public float getHeight() {
		return super.getHeight()*getScaleY();
	}
	
	/**
	 * 获取动作数
	 * @return
	 */
	public int getActionCount() {
		return anims.length;
	}
	
	public Rect getRect(){
		// A new Rect from the last draw's bounds; before any draw all four are 0.
		return new Rect(left,top,right,bottom);
	}
	
	public float[][] getVertexs(){
		// The field itself; draw replaces its rows each frame.
		return vertexs;
	}
	

	@Override
	public void dispose() {
	}

	public float getLeft() {
		return left;
	}

	@Override
	public float getTop() {
		return top;
	}

	@Override
	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public float getCenterX() {
		// Center of the world box from the last draw.
		return (left+right)/2;
	}

	public float getCenterY() {
		return (top+bottom)/2;
	}

	public boolean isEnd() {
		// Set when a pass ends by act's rules; only playAction clears it.
		return isend; 
	}
	
}
