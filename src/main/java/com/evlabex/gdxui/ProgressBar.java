/*
 * Draws a texture region as a progress bar cropped from the right, optionally over a larger
 * background centred behind it. percent is the target and nowPercent the value shown. setPercent
 * sets both, processTo sets only the target, and each draw moves nowPercent one step toward the
 * target and reports it to the listener. Positions pass through matrix, which setScale rebuilds.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.evdevel.Math.Matrix3;

public class ProgressBar extends Actor {
	private TextureRegion region;
	private TextureRegion backgroundRegion;
	/**
	 * Offsets that centre the bar inside the background, set by setBackgroundRegion.
	 */
	public int offx,offy;
	private int percent = 100;
	private int nowPercent = percent;
	private ProgressListener listener;
	private Matrix3 matrix;
	
	public ProgressBar(TextureRegion region){
		this.region = region;
		matrix = new Matrix3();
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}
	
	public void setBackgroundRegion(TextureRegion backgroundRegion) {
		this.backgroundRegion = backgroundRegion;
		if(backgroundRegion != null){
			setSize(backgroundRegion.getRegionWidth(), backgroundRegion.getRegionHeight());
			// A background 200 wide behind a bar 180 wide gives offx 10.
			offx = (backgroundRegion.getRegionWidth() - region.getRegionWidth())/2;
			offy = (backgroundRegion.getRegionHeight() - region.getRegionHeight())/2;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (isVisible()) {
			batch.setColor(getColor());
			float[] p = matrix.mul(getX(), getY());
			if (backgroundRegion != null) {
				batch.draw(backgroundRegion, p[0], p[1], 0, 0, backgroundRegion.getRegionWidth(), backgroundRegion.getRegionHeight(), getScaleX(), getScaleY(),
						getRotation());
			}
			// The multiply happens in int before the divide. A 150-wide region at 33 percent gives
			// 4950 / 100 = 49.
			float w = region.getRegionWidth() * nowPercent / 100;
			if(offx != 0 || offy != 0)
				p = matrix.mul(getX()+offx, getY()+offy);
			// The source width is cut to (int)w, so the texture is cropped rather than squashed.
			batch.draw(region.getTexture(), p[0], p[1], 0, 0, w, region.getRegionHeight(), getScaleX(), getScaleY(),
					getRotation(),region.getRegionX(), region.getRegionY(),  (int)w, region.getRegionHeight(),
					false,false);
			// Progress moves one percent per frame and only while the bar is visible, so 0 to 100
			// takes 100 draws.
			if (nowPercent != percent) {
				if (nowPercent > percent) {
					nowPercent--;
				} else {
					nowPercent++;
				}
			}
			if (listener != null) {
				listener.onUpdate(nowPercent);
			}
		}
	}

	/**
	 * 直接设置进度
	 * 
	 * @param percent
	 */
	public void setPercent(int percent) {
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}
		this.percent = percent;
		// Setting nowPercent as well skips the gradual animation.
		nowPercent = percent;
	}

	/**
	 * 缓慢变换进度
	 * 
	 * @param percent
	 */
	public void processTo(int percent) {
		// Clamped to 0..100 like setPercent.
		this.percent = Math.max(0, Math.min(100, percent));
	}

	public int getPercent() {
		return percent;
	}

	// 进度变化接口
	public static interface ProgressListener {
		public void onUpdate(int percent);
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The matrix picks up the current rotation only when the scale is set.
	 */
	public void setScale(float scaleX,float scaleY){
		matrix.setScale(scaleX, scaleY);
		matrix.postRotation(getRotation());
		// The super setters are called directly because the overridden setScaleX and setScaleY
		// call back into this method.
		super.setScaleX(scaleX);
		super.setScaleY(scaleY);
	}

	@Override
	public void setScaleX(float scaleX) {
		setScale(scaleX, getScaleY());
	}

	@Override
	public void setScaleY(float scaleY) {
		setScale(getScaleX(), scaleY);
	}

	
}
