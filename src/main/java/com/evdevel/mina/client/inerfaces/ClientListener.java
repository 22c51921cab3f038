/*
 * Callbacks that Client forwards for connect, connect failure and close events.
 */
package com.evdevel.mina.client.inerfaces;

public interface ClientListener {
	public void showConnect();

	public void onConnectFail();

	public void showClose();
}
