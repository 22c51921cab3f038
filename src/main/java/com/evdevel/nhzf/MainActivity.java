/*
 * Hosts the libGDX game on Android and acts as its platform bridge. initGame sets up the purchase
 * SDK, the sound pool, the dialogs and the saved-login preferences, then hands the Game to
 * initialize. The game calls back through UserCookiceInfoListener to show toasts, loading and
 * pause dialogs, read or store credentials, and place orders. Calls that touch Android views are
 * posted to handler, while postThread sends work the other way, to the libGDX thread. onPause and
 * onResume share the paused flag so that returning to the activity shows the pause dialog.
 */
package com.evdevel.nhzf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evdevel.interfaces.UserCookiceInfoListener;
import com.evdevel.libgdx.android.Activitys.AndroidLoadingDialog;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.Activitys.MessageDialog;
import com.evdevel.libgdx.android.Activitys.PauserDialog;
import com.evdevel.libgdx.android.interfaces.AndroidSoundPool;
import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.mm123.IAPHandler;
import com.evdevel.mm123.IAPListener;
import com.evdevel.resource.BaseSoundPool;
import com.evdevel.xyxm.Game;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.dialogs.ChongzhiDialog;

import mm.purchasesdk.Purchase;

public class MainActivity extends GameActivity implements UserCookiceInfoListener {
	private boolean paused = false;
	public ChongzhiDialog.ChongzhiInterface chongzhiInterface;
	private SharedPreferences share;
	AndroidLoadingDialog loadingDialog;
	PauserDialog pauserDialog;
	public Game game;
	private Toast mToast;
	private IAPListener mListener;
	private ProgressDialog mProgressDialog;

	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	public static Purchase purchase;
	public String cpparam;
	MessageDialog messagedialog;
	
	@Override
	public void initGame(Bundle savedInstanceState, EditInterface editInterface) {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");

		// The listener receives the handler so purchase results can be routed back, and it must
		// exist before purchase.init, which is given it.
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);

		// 初始化购买动作
		purchase = Purchase.getInstance();
		// Setup failures are only printed, so initGame carries on and the game starts even if the
		// purchase SDK could not be configured.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// 初始化购买动作
		try {
			purchase.init(MainActivity.this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These must be set before the game loads any sound, because they point BaseSoundPool at
		// the Android implementation class and its asset manager.
		BaseSoundPool.cls = AndroidSoundPool.class;
		AndroidSoundPool.resManager = getAssets();

		loadingDialog = new AndroidLoadingDialog(MainActivity.this, R.style.selectorDialog);
		messagedialog = new MessageDialog(MainActivity.this);
		Window window = messagedialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		window.setAttributes(lp);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = false;
		// game must exist before pauserDialog, which takes it, and before the listener is
		// registered; initialize comes last so the game starts only once every callback is in
		// place.
		game = new Game(editInterface, true);
		pauserDialog = new PauserDialog(MainActivity.this, game);
		share = getSharedPreferences("userinfo", MODE_PRIVATE);

		game.setUserCookiceInfoListener(MainActivity.this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initialize(game, cfg);
	}

	@Override
	public void showToast(final String msg) {
		// Posted because callers may be on the render thread. The first toast is long; later calls
		// reuse the same Toast with a short duration, so a new message replaces the one on screen
		// instead of queueing.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG);
				} else {
					mToast.setText(msg);
					mToast.setDuration(Toast.LENGTH_SHORT);
				}
				mToast.show();

			}
		});
	}

	@Override
	public Object getInfo() {
		// Returns a trimmed two-element array only when both keys are stored; if either is
		// missing, the result is null.
		String username = share.getString("username", null);
		String password = share.getString("password", null);
		if (username != null && password != null) {
			return new String[] { username.trim(), password.trim() };
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("开始activity");
		// paused becomes true only in onPause, so the first onResume at startup shows no dialog,
		// while coming back from the background does.
		if (paused) {
			paused = false;
			game.getUserCookiceInfoListener().showPause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("暂停activity");
		paused = true;
	}

	@Override
	public void setInfo(String username, String password) {
		SharedPreferences.Editor edit = share.edit();
		// Clearing first drops every other key in "userinfo", leaving only the two new values.
		edit.clear().commit();
		edit.putString("username", username);
		edit.putString("password", password);
		edit.commit();
	}

	@Override
	public boolean exitGame() {
		Gdx.app.exit();
		// Always returns false after asking libGDX to exit.
		return false;
	}

	@Override
	public void showLoading() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadingDialog.show();
			}
		});

	}

	@Override
	public void hideLoading() {
		// 和showLoading一样交给UI线程，关闭才排在打开之后
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			messagedialog.show();
		}
		// The key event is still passed to the superclass after the exit dialog is shown.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showPause() {
		try{
		// Each track is null-checked because it may not be loaded yet, and any exception is
		// swallowed so the pause dialog still appears. Volumes are set to zero rather than
		// stopped.
		if(LoadingScreen.backgroudMusic!=null)
			LoadingScreen.backgroudMusic.res.setVolume(0);
		if(LoadingScreen.mainscreenMusic!=null)
			LoadingScreen.mainscreenMusic.res.setVolume(0);
		if(LoadingScreen.zhandou1!=null)
			LoadingScreen.zhandou1.res.setVolume(0);
		if(LoadingScreen.zhandou2!=null)
			LoadingScreen.zhandou2.res.setVolume(0);
		if(LoadingScreen.zhandou3!=null)
			LoadingScreen.zhandou3.res.setVolume(0);
		}catch(Exception e){}
		pauserDialog.show();
	}

	@Override
	public boolean iscloseLoading() {
		// Because show and dismiss are posted, this can still report true just after showLoading,
		// before the dialog is actually up.
		return !loadingDialog.isShowing();
	}

	// /////////////////短信计费///////////////////////////////////////////
	@Override
	public void buysms(String billingIndex, String ccparam) {
	}

	/**
	 * Runs the runnable on the libGDX thread, the opposite direction to handler.post.
	 */
	public void postThread(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}

	@Override
	public void moregame() {
	}

	@Override
	public void order(final String payCode, final int orderCount, final String cpparam, final ChongzhiDialog.ChongzhiInterface chongzhiInterface) {
		// Each order overwrites the stored cpparam and callback. The order itself runs on the UI
		// thread, and its result arrives through mListener.
		this.cpparam = cpparam;
		this.chongzhiInterface = chongzhiInterface;
		handler.post(new Runnable() {
			@Override
			public void run() {
					purchase.order(MainActivity.this, payCode, orderCount, cpparam, false,mListener);

			}
		});

	}

	@Override
	public void query(final String payCode, final String tradeID) {
		handler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void unsubscribe(final String payCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
