/*
 * ListView data source: getCount gives the number of rows and getView builds each one.
 * adapterListener is set by the list, and lets subclasses report rows inserted or removed at an
 * index.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * ListView 的数据适配器：getView 生成第 position 行
 */
public abstract class Adapter<T> {
	protected AdapterListener adapterListener;

	public abstract Actor getView(int position);

	public abstract int getCount();

	/**
	 * ListView 传 null 表示解除
	 */
	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	public interface AdapterListener {
		public void add(int index);

		public void remove(int index);
	}
}
