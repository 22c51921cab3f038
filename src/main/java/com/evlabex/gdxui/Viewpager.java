/*
 * Shows a set of equal-sized pages one at a time and lets the user drag or call methods to switch
 * between them. Every page sits side by side inside one HorizontalGroup, and the pager slides that
 * group so that page i lines up with its left edge at offset i × (width + margin). Drawing is
 * clipped to the pager, and only the current page is kept visible, except for the neighbour shown
 * during a drag or a slide. The gesture listener moves the group by hand, then on release calls
 * showPage to snap to the nearest page. Both switching paths end in changed(), which notifies the
 * PageListener and hides every other page.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.gdx.EventListener.GestureListener;
import com.evdevel.screens.Game;

import java.util.ArrayList;

/**
 * 翻页
 */
public class Viewpager extends Group {
	/**
	 * Index of the current page, or -1 when there is none. It starts at -1, so nothing is current
	 * until setCurrentPage or showPage is called.
	 */
	private int pageindex = -1;
	private PageListener pageListener;

	/**
	 * Drives dragging: touchDown records the start x, pan moves the group, and touchUp snaps to a
	 * page.
	 */
	private GestureListener listener = new GestureListener() {
		private float ox;
		private boolean pan = false;

		@Override
		public boolean pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
			// && binds before ||, so a drag begins only after the finger has moved more than 150
			// units from where it went down, and only while no other actor holds the game-wide
			// focus. Once pan is set, later events keep scrolling without testing these again.
			if (pan || Math.abs(x - ox) > 150 && (Game.getGame().focus == null || Game.getGame().focus == Viewpager.this)) {
				// Claims focus so that other gesture-aware actors leave this drag alone until
				// touchUp releases it.
				Game.getGame().focus = Viewpager.this;
				group.setX(group.getX() + deltaX);
				// reveal the neighbouring page in the drag direction
				float px = -pageindex * (getWidth() + group.margin);
				// The group has moved left of the current page's resting place, so the next page
				// is coming into view; moving right reveals the previous page instead.
				if (px > group.getX()) {
					if (pageindex < pages.size() - 1) {
						pages.get(pageindex + 1).setVisible(true);
					}
				} else if (px < group.getX()) {
					if (pageindex > 0) {
						pages.get(pageindex - 1).setVisible(true);
					}
				}
				pan = true;
			}
			return true;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			ox = x;
			System.out.println("d " + x + " " + group.getX());
			return true;
		}

		@Override
		public boolean touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (pan) {
				// snap to the page nearest to the current scroll position
				int index = (int) ((-group.getX() + getWidth() / 2) / getWidth());
				if (index < 0) {
					index = 0;
				} else if (index >= pages.size()) {
					index = pages.size() - 1;
				}
				// Clearing the index lets showPage run even when the drag snaps back to the same
				// page; showPage skips its call when the index is unchanged.
				pageindex = -1;
				showPage(index);
				if (Game.getGame().focus == Viewpager.this) {
					Game.getGame().focus = null;
				}
				pan = false;
			}
			return true;
		}
	};
	private HorizontalGroup group;
	private Action action;

	public Viewpager(float width, float height) {
		// The group is wider than the pager because it holds every page. The hit override shifts x
		// into the pager's space and drops touches outside the pager's width and height, as passed
		// to the constructor, so pages off to the side cannot be touched.
		group = new HorizontalGroup() {
			public Actor hit(float x, float y, boolean touchable) {
				final float pagerX = x + getX();
				return getTouchable() == Touchable.enabled && pagerX >= 0 && pagerX < width && y >= 0 && y < height ? super.hit(x, y, touchable) : null;
			}
		};
		this.setSize(width, height);
		this.addActor(group);
		group.setGravity(HorizontalGroup.CENTER | HorizontalGroup.LEFT);
		group.setWrapcontent(true);
		this.addListener(listener);
	}

	/**
	 * Resizing the pager resizes the group and every page, keeping the offset formula valid.
	 */
	public void setWidth(float width) {
		System.out.println("set  " + width);
		super.setWidth(width);
		group.setWidth(width);
		synchronized (pages) {
			for (Page p : pages) {
				p.setWidth(width);
				p.setHeight(getHeight());
			}
		}
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// Clips to the pager's bounds so the pages on either side in the group are not drawn.
		clipBegin(0, 0, getWidth(), getHeight());
		super.drawChildren(batch, parentAlpha);
		clipEnd();
	}

	public void setHeight(float height) {
		super.setHeight(height);
		group.setHeight(height);
		synchronized (pages) {
			for (Page p : pages) {
				p.setWidth(getWidth());
				p.setHeight(height);
			}
		}
	}

	public interface PageListener {
		public void onPageChanged(Page currentpage, int index);

		public void onRemovePage(Page currentpage, int index);
	}

	private java.util.List<Page> pages = new ArrayList<Page>();

	/**
	 * Detaches the page from any former parent and sizes it to the pager. The page stays hidden
	 * unless its new index is already the current one.
	 */
	public void addPage(Page page) {
		page.remove();
		page.setSize(getWidth(), getHeight());
		synchronized (pages) {
			pages.add(page);
			group.addActor(page);
			if (pages.indexOf(page) != pageindex) {
				page.setVisible(false);
			}
		}

	}

	/**
	 * Jumps straight to a page with no animation. Indices out of range, or the page already
	 * current, are ignored. Any running slide is cancelled first, so only one move acts on the
	 * group at a time.
	 */
	public void setCurrentPage(int index) {
		if (index > -1 && index < pages.size() && pageindex != index) {
			if (pageindex > -1 && pageindex < pages.size()) {
				pages.get(pageindex).setVisible(false);
			}
			pages.get(index).setVisible(true);
			pageindex = index;
			float tx = index * (getWidth() + group.margin);
			if (action != null) {
				group.removeAction(action);
			}
			RunnableAction ra = new RunnableAction();
			ra.setRunnable(new Runnable() {
				public void run() {
					changed(pageindex);
				}

			});
			// A moveTo with no duration completes on the next act, after which the runnable calls
			// changed.
			action = Actions.sequence(Actions.moveTo(-tx, 0), ra);
			group.addAction(action);
		}
	}

	/**
	 * Notifies the listener and then hides every page but the given one, including any neighbour
	 * revealed during a drag.
	 */
	private void changed(int index) {

		// index is -1 once the last page is gone while a slide was still running.
		if (pageListener != null && index > -1) {
			pageListener.onPageChanged(pages.get(index), index);
		}
		for (int i = 0; i < pages.size(); i++) {
			if (i != index) {
				pages.get(i).setVisible(false);
			}
		}
	}

	public void setCurrentPage(Page page) {
		this.setCurrentPage(pages.indexOf(page));
	}

	public void showPage(Page page) {
		this.showPage(pages.indexOf(page));
	}

	public int getCurrentPageIndex() {
		return pageindex;
	}

	/**
	 * Needs a current page: while pageindex is -1 the list lookup throws.
	 */
	public Page getCurrentPage() {
		return pages.get(pageindex);
	}

	public Page getPage(int index) {
		return pages.get(index);
	}

	/**
	 * When the removed page is at or before the current one, the pager moves to the page that now
	 * has the same index, or to the one before it if the last page was removed. For example, with
	 * pages 0 to 2, current 2, removing 2 shows page 1. When no pages remain, pageindex stays -1.
	 * Removing a page after the current one changes nothing.
	 */
	public void removePage(int index) {
		if (index > -1 && index < pages.size()) {
			Page page = pages.remove(index);
			if (page != null) {
				group.removeActor(page);
				if (pageListener != null) {
					pageListener.onRemovePage(page, index);
				}

				if (pageindex >= index) {
					pageindex = -1;
					if (index < pages.size()) {
						this.setCurrentPage(index);
					} else if (index > 0) {
						this.setCurrentPage(index - 1);
					}
				}
			}
		}
	}

	public void removePage(Page page) {
		this.removePage(pages.indexOf(page));
	}

	/**
	 * Same checks as setCurrentPage, but slides over 0.3 seconds. The page it leaves stays visible
	 * until the slide ends, and is then hidden in the runnable. The runnable reads pageindex when
	 * it runs, not when it was created.
	 */
	public void showPage(int index) {
		if (index > -1 && index < pages.size() && pageindex != index) {
			final int old = pageindex;
			pages.get(index).setVisible(true);
			float tx = index * (getWidth() + group.margin);
			pageindex = index;
			if (action != null) {
				group.removeAction(action);
			}
			action = null;
			RunnableAction rn = new RunnableAction();
			rn.setRunnable(new Runnable() {
				public void run() {
					if (old > -1 && old < pages.size()) {
						pages.get(old).setVisible(false);
					}
					changed(pageindex);
				}
			});
			action = Actions.sequence(Actions.moveTo(-tx, 0, 0.3f, Interpolation.circleOut), rn);
			group.addAction(action);
		}
	}

	public int getPageCount() {
		return pages.size();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

}
