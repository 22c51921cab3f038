/*
 * Android entry activity: after the libgdx activity setup in onCreate, it builds an EditInterface
 * bound to itself and passes it to the subclass's initGame, which starts the game.
 */
package com.evdevel.libgdx.android.Activitys;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.evdevel.libgdx.android.interfaces.EditInterface;

/**
 * 游戏Activity：创建后把输入框接口交给子类初始化游戏
 */
public abstract class GameActivity extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGame(savedInstanceState, new EditInterface(this));
	}

	public abstract void initGame(Bundle savedInstanceState, EditInterface editInterface);
}
