/*
 * A full-screen pause dialog with one way out, the next_imgbtn button. Clicking it sets each of
 * LoadingScreen's static music tracks back to LoadingScreen.musicVol and then dismisses the
 * dialog. A track is skipped when it or its res is null, so tracks that were never created are
 * left alone.
 */
package com.evdevel.libgdx.android.Activitys;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdevel.nhzf.R;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.LoadingScreen;

public class PauserDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private Game game;
	public PauserDialog(Context context,Game game) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context =context;
		this.game=game;
		// Back-key cancelling is disabled so the volume-restoring click handler is the only path
		// that closes the dialog.
		setCancelable(false);		// 只能点按钮关闭，才会恢复音量
		
		LayoutInflater.from(context).inflate(R.layout.pause_dialog,null);  
		setContentView(R.layout.pause_dialog);
		
		TextView btn_next=(TextView) findViewById(R.id.next_imgbtn);
		btn_next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_imgbtn:			// 恢复音量并关闭
			// These checks keep a track that was never loaded from throwing here, which would
			// leave the dialog open with volumes unrestored.
			if (LoadingScreen.backgroudMusic != null		// 背景音乐
					&& LoadingScreen.backgroudMusic.res != null){
				LoadingScreen.backgroudMusic.res.setVolume(LoadingScreen.musicVol);
			}
			if (LoadingScreen.mainscreenMusic != null			// 主菜单音效
					&& LoadingScreen.mainscreenMusic.res != null)
				LoadingScreen.mainscreenMusic.res.setVolume(LoadingScreen.musicVol);
			if (LoadingScreen.zhandou1 != null			// 战斗音乐
					&& LoadingScreen.zhandou1.res != null)
				LoadingScreen.zhandou1.res.setVolume(LoadingScreen.musicVol);
			if (LoadingScreen.zhandou2 != null			// 战斗音乐
					&& LoadingScreen.zhandou2.res != null)
				LoadingScreen.zhandou2.res.setVolume(LoadingScreen.musicVol);
			if (LoadingScreen.zhandou3 != null			// 战斗音乐
					&& LoadingScreen.zhandou3.res != null)
				LoadingScreen.zhandou3.res.setVolume(LoadingScreen.musicVol);
			// Dismissal happens only after all volumes are set, so the dialog stays visible until
			// every present track has been restored.
			this.dismiss();
			break;

		default:
			break;
		}      
		
	}

}
