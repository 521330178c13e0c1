/*
 * Plays the video whose path arrives in the KEY_PATH extra. A loading dialog shows until the
 * player is prepared, errors close the dialog with a toast, and each completion restarts playback
 * so the clip loops.
 */
package com.brivonex.marriage.platform.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;

public class MeVideoPlayActivity extends ExtendBaseActivity {
	public static final String KEY_PATH="path";
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_video_play);
		initLoadingDialog();
		final String path = this.getIntent()
				.getStringExtra(KEY_PATH);
		videoView = ap.a(this, R.id.video_view);
		videoView.setVideoPath(path);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// start is called on every resume; the dialog shown next is closed by the prepared
		// listener, or by the error listener if loading fails.
		videoView.start();
		showLoadingDialog("正在加载");
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				cancelLoadingDialog();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				cancelLoadingDialog();
				toast("视频加载异常，请退出重新打开");
				return false;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restarting from the completion callback is what makes playback loop.
				if(mp!=null&&mp.isPlaying()){
					mp.stop();
				}
				videoView.start();
			}
		});
	}
}
