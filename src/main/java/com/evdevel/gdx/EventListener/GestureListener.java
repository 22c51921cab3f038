/*
 * Turns scene2d input events on one actor into touchDown, touchUp and pan callbacks in that
 * actor's local coordinates. handle stores the current event and listener actor in fields, then
 * feeds stage coordinates to a GestureDetector. The detector's pan callback reads those fields
 * back, so it only works while handle is dispatching. Subclasses override the three no-op hooks.
 */
package com.evdevel.gdx.EventListener;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * actor 上的手势监听（按下、抬起、拖动），坐标都是 actor 坐标；拖动超出点击范围才算 pan。
 * 和 ActorGestureListener 一样，按下后总是接收后续事件
 */
public class GestureListener implements EventListener {
	/**
	 * Static scratch vector shared by every instance; each conversion overwrites it, so read x and
	 * y before the next conversion.
	 */
	private static final Vector2 tmpCoords = new Vector2();
	private final GestureDetector detector;
	private InputEvent event;
	private Actor actor;

	public GestureListener() {
		detector = new GestureDetector(new GestureAdapter() {
			@Override
			public boolean pan(float stageX, float stageY, float deltaX, float deltaY) {
				// Pan only fires from inside a detector call made by handle, so actor and event
				// still hold the current input; the deltas are passed through unconverted.
				actor.stageToLocalCoordinates(tmpCoords.set(stageX, stageY));
				return GestureListener.this.pan(event, tmpCoords.x, tmpCoords.y, deltaX, deltaY);
			}
		});
	}

	@Override
	public boolean handle(Event e) {
		if (!(e instanceof InputEvent))
			return false;
		// Kept in fields because the detector's pan callback has no access to the event.
		event = (InputEvent) e;
		actor = event.getListenerActor();
		switch (event.getType()) {
		case touchDown:
			detector.touchDown(event.getStageX(), event.getStageY(), event.getPointer(), event.getButton());
			actor.stageToLocalCoordinates(tmpCoords.set(event.getStageX(), event.getStageY()));
			touchDown(event, tmpCoords.x, tmpCoords.y, event.getPointer(), event.getButton());
			// Returning true on touchDown makes the stage send later drag and up events for this
			// pointer to this listener.
			return true;
		case touchUp:
			// A touch-up caused by cancelling touch focus is ignored, reaching neither the
			// detector nor touchUp.
			if (event.isTouchFocusCancel())
				return false;
			detector.touchUp(event.getStageX(), event.getStageY(), event.getPointer(), event.getButton());
			actor.stageToLocalCoordinates(tmpCoords.set(event.getStageX(), event.getStageY()));
			touchUp(event, tmpCoords.x, tmpCoords.y, event.getPointer(), event.getButton());
			return true;
		case touchDragged:
			// Drags have no hook of their own; the detector decides when they count as a pan.
			detector.touchDragged(event.getStageX(), event.getStageY(), event.getPointer());
			return true;
		default:
			return false;
		}
	}

	/**
	 * Hook for subclasses; x and y are local to the listener actor, and handle ignores the return
	 * value.
	 */
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return false;
	}

	public boolean touchUp(InputEvent event, float x, float y, int pointer, int button) {
		return false;
	}

	/**
	 * Called from the detector's pan, and its return value becomes the detector's result.
	 */
	public boolean pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
		return false;
	}
}
