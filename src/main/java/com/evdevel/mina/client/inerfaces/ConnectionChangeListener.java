/*
 * Callbacks for a network connection being established and being closed.
 */
package com.evdevel.mina.client.inerfaces;

public interface ConnectionChangeListener {
	public void onNetConnected();

	public void onNetClosed();
}
