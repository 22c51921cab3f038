/*
 * Holds one content actor inside a padded Group and places it by gravity. Size, content, fill and
 * gravity changes set the modify flag, and draw then runs layout once, so placement uses the last
 * size set before the frame. With fill on, setWidth and setHeight size the content to the page
 * minus padding on both sides.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Page extends Group {
	private Actor content;
	private boolean modify = false,fill = false;
	
	/**
	 * In layout, values 1, 9 and 17 centre horizontally and 1, 3 and 5 centre vertically.
	 * Otherwise bit 4 pins the content to the right edge and bit 8 to the top, each inset by
	 * padding.
	 */
	private int gravity = 1;
	private float padding = 20;
	
	public Page() {
		super();
	}
	
	public Page(Actor content, boolean fill) {
		super();
		setContent(content,fill);
	}

	public Page(Drawable  background) {
		super();
		setBackground(background);
	}
	
	
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		// With padding 20 and width 300, fill content gets width 260.
		float w = width-2*padding;
		System.out.println(w+"s33sssss");
		if(fill && content != null){
			
			content.setWidth(w);
		}
		modify = true;
	}
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		float h = height-2*padding;
		System.out.println(h+"ssssss");
		if(fill && content != null){
			content.setHeight(h);
		}
		modify = true;
	}
	public void setContent(Actor content,boolean fill) {
		if(this.content != null){
			this.content.remove();
		}
		this.content = content;
		if(content != null){
			this.fill = fill;
			if(fill){
				// Here fill uses the full page size without subtracting padding, unlike setWidth
				// and setHeight.
				content.setSize(getWidth(), getHeight());
			}
			addActor(content);
			modify = true;
		}
	}

	public Actor getContent() {
		return content;
	}
	
	public void removeContent() {
		if(content != null){
			content.remove();
		}
		content = null;
	}
	public void setFill(boolean fill){
		this.fill = fill;
		if(fill && content != null){
			content.setSize(getWidth(), getHeight());
			modify = true;
		}
	}
	
	
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(modify){
			layout();
			modify = false;
		}
		super.draw(batch, parentAlpha);
	}
	
	private void layout(){
		if(content == null){
			return;
		}
		// Gravity applies only when the content is narrower than the inner width. Otherwise the
		// content sits at x 0.
		if(getWidth() - padding*2 > content.getWidth()){
			switch (gravity) {
			case 1:
			case 9:
			case 17:
				// With width 300 and content 100 wide, x becomes 100.
				content.setX((getWidth() - content.getWidth())/2);
				break;
			default:
				if((gravity & 4) == 4){
					content.setX(getWidth()-content.getWidth()-padding);
				}else{
					content.setX(padding);
				}
			}
		}else{
			content.setX(0);
		}
		
		if(getHeight() - padding*2 > content.getHeight()){
			switch (gravity) {
			case 1:
			case 3:
			case 5:
				content.setY((getHeight() - content.getHeight())/2);
				break;
			default:
				if((gravity & 8) == 8){
					content.setY(getHeight() - content.getHeight()-padding);
				}else{
					content.setY(padding);
				}
			}
		}else{
			// Content at least as tall as the inner height sits at y equal to padding.
			content.setY(padding);
		}
	}
	
	public void setGravity(int gravity){
		if(this.gravity != gravity){
			this.gravity = gravity;
			modify = true;
		}
	}
	
}
