/*
 * Registration step where the user records a short MP3 voice clip, plays it back and uploads it
 * before the collected profile is submitted. Tapping the record button either starts an
 * MP3Recorder on a new file under external storage or stops the running one. While recording, a
 * RecordingProgressThread and the UI thread share recordingFlag and recordingDuration; the thread
 * uses them to drive the timer text. Stopping after at least 2 seconds swaps the record panel for
 * the upload panel, whose buttons play, pause, re-record or upload mp3File. The upload goes
 * through the SpiceManager started in onStart, and its success, the skip button or the back key
 * hands model to submitUserInfo.
 */
package com.brivonex.marriage.platform.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.s;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.AvatarUploader;
import com.brivonex.marriage.platform.upload.MediaUploadListener;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.util.AudioFiles;
import com.brivonex.marriage.platform.util.IntentUtils;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.CircleWaveView;
import com.brivonex.marriage.platform.widget.OnTbItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class RegisterAudioActivity extends BaseRegistAcitivity implements
		View.OnClickListener {
	ImageButton audioRecordButton;
	View audioUploadContainer;
	View audioRecordContainer;
	CircleWaveView audioRecordWaveView;
	TextView audioRecordTextView;
	TextView audioRecordPauseView;
	TextView audioRecordPlayView;
	private TextView audioRecordAgainView;
	private Button audioRecordUploadView;
	MP3Recorder mp3Recorder;
	RegisterBoy model;
	private File mp3File;
	/**
	 * Started in onStart and asked to stop in onStop, so the upload and submitUserInfo requests
	 * made through it belong to the visible period of the screen.
	 */
	SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);
	/**
	 * Shared with RecordingProgressThread, whose loop runs while this is true. It is set on start
	 * and cleared on a tap to stop or by the thread itself once 10 seconds pass.
	 */
	boolean recordingFlag = false;
	/**
	 * Milliseconds counted by the progress thread in 100 ms steps. It is reset to 0 on every start
	 * and stop, and it is read on stop to reject clips shorter than 2000.
	 */
	long recordingDuration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_audio);
		if (AppState.loadUserFromCache(true) == null) {
			this.finish();
		}
		initLoadingDialog();
		// The title ends with a step counter, e.g. retryCount 3 and pendingCount 5 give the
		// register text followed by "3/5".
		initHeaderView(
				getString(R.string.register_perfect_data_text)
						+ AppState.retryCount + "/"
						+ AppState.pendingCount, false);

		headerView.setRightButton(getStringByIds(R.string.register_skip_text),
				new OnTbItemClickListener() {

					@Override
					public void onClick(View item, int position) {
						// When opened with the "homepage" extra, skip only closes this screen.
						// Otherwise the collected profile is saved on the way to the main screen,
						// as on the back key; without one it goes there and passes the "home"
						// extra on.
						if (RegisterAudioActivity.this.getIntent()
								.getBooleanExtra("homepage", false)) {
							RegisterAudioActivity.this.finish();
						} else if (model != null) {
							submitUserInfo(model, spiceManager);
						} else {
							IntentUtils.goMainActivity(
									RegisterAudioActivity.this, getIntent()
											.getBooleanExtra("home", false));
						}

					}

				});
		// Not read here. It is only handed on to submitUserInfo on upload success, on skip and on
		// the back key.
		model = (RegisterBoy) getIntent().getSerializableExtra("model");
		// 初始化录音view
		initView();
		initListener();

	}

	private void initView() {

		LinearLayout pageNumContainer = ap.a(this,
				R.id.page_num_container);
		LinearLayout discountContainer = ap.a(this,
				R.id.discount_container);
		RelativeLayout guideBasicInfoContainer = ap.a(this,
				R.id.guide_basic_info);
		TextView oldprice = ap.a(this, R.id.oldprice);
		this.audioRecordContainer = ap.a(this, R.id.audio_record_container);
		this.audioRecordButton = ap.a(this, R.id.audio_record);
		this.audioRecordWaveView = ap.a(this,
				R.id.audio_record_wave);
		this.audioRecordTextView = ap.a(this, R.id.audio_record_text);
		this.audioUploadContainer = ap
				.a(this, R.id.audio_upload_container);
		this.audioRecordAgainView = ap.a(this,
				R.id.audio_record_again);
		this.audioRecordPlayView = ap.a(this, R.id.audio_record_play);
		this.audioRecordPauseView = ap.a(this,
				R.id.audio_record_pause);
		this.audioRecordUploadView = ap.a(this,
				R.id.audio_record_upload);
		// Draws the old price with a line through it.
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		audioRecordWaveView.setWaveInterval(45);
		audioRecordWaveView.setWaveColor(getResources().getColor(
				R.color.regist_andio));

		// Register mode 1 shows the guide header with avatar, question title and page numbers, and
		// hides the discount block; every other mode does the reverse.
		if (AppInfo.getPrimaryHandler().getRegisterMode() == 1) {

			ImageView avatar = ap.a(this, R.id.imageView);
			TextView questionTitle = ap.a(this,
					R.id.register_boy_question_title);
			questionTitle.setText(getString(R.string.register_audio_title));
			initTitleAvatar(avatar, AppState.retryCount);
			initPageNum(
					pageNumContainer,
					AppState.retryCount,
					AppState.pendingCount
					);
			discountContainer.setVisibility(View.GONE);
			guideBasicInfoContainer.setVisibility(View.VISIBLE);

		} else {
			discountContainer.setVisibility(View.VISIBLE);
			guideBasicInfoContainer.setVisibility(View.GONE);

		}

	}

	private void initListener() {
		this.audioRecordButton.setOnClickListener(this);
		this.audioRecordPlayView.setOnClickListener(this);
		this.audioRecordPauseView.setOnClickListener(this);
		this.audioRecordUploadView.setOnClickListener(this);
		this.audioRecordAgainView.setOnClickListener(this);

	}

	/**
	 * Shows a loading dialog, reads the clip's duration and uploads the file as media type 1.
	 * Token, media and update failures each close the dialog and show the same failure text. Only
	 * onMediaUpdateSuccess stores the returned URL on the cached user, shows the upload panel and
	 * goes on to submitUserInfo; this class does not cancel the dialog on that path.
	 */
	private void requestTokenAndUploadForAudio(String audioUrlString) {
		showLoadingDialog(getString(R.string.dialog_submiting_your_record_text)
				+ "...");
		final long audioDur2 = AudioFiles.getDuration(audioUrlString);
		AvatarUploader.uploadMedia(spiceManager, audioUrlString, 1, audioDur2,
				new MediaUploadListener() {

					@Override
					public void onTokenSuccess() {
					}

					@Override
					public void onTokenFailure() {
						cancelLoadingDialog();
						aj.a(
								getApplicationContext(),
								getStringByIds(R.string.toast_submit_record_failure_text));
					}

					@Override
					public void onMediaUploadSuccess() {
					}

					@Override
					public void onMediaUploadFailure() {
						cancelLoadingDialog();
						aj.a(
								getApplicationContext(),
								getStringByIds(R.string.toast_submit_record_failure_text));
					}

					@Override
					public void onMediaUpdateSuccess(String audioUrl) {
						AppState.loadUserFromCache(true).setAudio_url(audioUrl);
						audioUploadContainer.setVisibility(View.VISIBLE);
						submitUserInfo(model, spiceManager);
					}

					@Override
					public void onMediaUpdateFailure(String audioUrl) {
						cancelLoadingDialog();
						aj.a(
								getApplicationContext(),
								getStringByIds(R.string.toast_submit_record_failure_text));
					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The profile is submitted on back, and super still receives the key, so the default back
		// handling follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			submitUserInfo(model, spiceManager);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.audio_record) {
			// Playback is stopped first so that a preview never overlaps a new recording.
			AudioPlayer.stop();
			// 正在录音时,停止录音
			if (this.mp3Recorder != null && this.mp3Recorder.isRecording()) {
				this.audioRecordWaveView.setVisibility(View.GONE);
				this.mp3Recorder.stop();
				// The button ignores taps for 1000 ms after a stop, so a quick double tap cannot
				// start a new recording right away.
				this.audioRecordButton.setOnClickListener(null);
				this.audioRecordButton.postDelayed(new Runnable() {

					@Override
					public void run() {
						RegisterAudioActivity.this.audioRecordButton
								.setOnClickListener(RegisterAudioActivity.this);
					}

				}, 1000);
				this.recordingFlag = false;
				// Example: a stop at 1500 ms only shows the too-short message and keeps the record
				// panel; a stop at 3000 ms switches to the upload panel.
				if (this.recordingDuration < 2 * 1000) {

					toast(getStringByIds(R.string.toast_sound_to_shorte_text));
					this.audioRecordTextView
							.setText(getString(R.string.me_audio_can_record_again_text));
					this.recordingDuration = 0;
				} else {
					this.recordingDuration = 0;
					this.audioUploadContainer.setVisibility(View.VISIBLE);
					this.audioRecordContainer.setVisibility(View.GONE);
					this.audioRecordTextView
							.setText(getString(R.string.me_audio_can_record_again_text));

					aj.a(
							getApplicationContext(),
							getStringByIds(R.string.me_audio_record_complete));
				}

				// 开始录音
			} else {
				this.audioRecordWaveView.setVisibility(View.VISIBLE);
				// The wave animation starts 100 ms after the view is made visible, posted on the
				// view itself.
				this.audioRecordWaveView.postDelayed(new Runnable() {

					@Override
					public void run() {
						RegisterAudioActivity.this.audioRecordWaveView
								.startWave();
					}

				}, 100);
				this.audioRecordTextView
						.setText(getStringByIds(R.string.sound_time));

				try {
					// Each recording gets a new file in AppState.recordDirPath under external
					// storage, named from a random UUID passed through s.a plus ".mp3", and
					// mp3File then refers to it.
					File fileDir = new File(
							Environment.getExternalStorageDirectory(),
							AppState.recordDirPath);
					// 文件夹不存在则新建
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					// 录音文件

					mp3File = new File(fileDir, s.a(UUID.randomUUID().toString())
							+ ".mp3");
					if (!mp3File.exists()) {
						mp3File.createNewFile();
					}
					mp3Recorder = new MP3Recorder(mp3File);
					aj.a(getApplicationContext(),
							getStringByIds(R.string.me_audio_record_start));
					mp3Recorder.start();
					this.audioUploadContainer.setVisibility(View.GONE);
					this.audioRecordContainer.setVisibility(View.VISIBLE);
					recordingFlag = true;
					this.recordingDuration = 0;
					new RecordingProgressThread().start();
				} catch (IOException e) {
					e.printStackTrace();
					this.audioRecordWaveView.setVisibility(View.GONE);
					this.audioRecordTextView.setText(getStringByIds(R.string.me_audio_can_record_again_text));
					toast(getStringByIds(R.string.toast__record_powers_text));
					return;
				}

			}
		} else if (id == R.id.audio_record_again) {
			// Re-record only swaps the panels back. mp3File keeps the previous clip until the next
			// start replaces it.
			this.audioUploadContainer.setVisibility(View.GONE);
			this.audioRecordContainer.setVisibility(View.VISIBLE);
		} else if (id == R.id.audio_record_play) {
			this.audioRecordPlayView.setVisibility(View.GONE);
			this.audioRecordPauseView.setVisibility(View.VISIBLE);
			// A paused clip resumes where it stopped; otherwise mp3File plays from the start and
			// onPlayEnd restores the play button.
			if (AudioPlayer.isPaused()) {
				AudioPlayer.resume();
			} else {
				AudioPlayer.play(this.mp3File.getAbsolutePath(),
						new AudioPlayer.AudioPlayListener() {
							@Override
							public void onPlayEnd() {
								RegisterAudioActivity.this.audioRecordPlayView
										.setVisibility(View.VISIBLE);
								RegisterAudioActivity.this.audioRecordPauseView
										.setVisibility(View.GONE);
							}
						});
			}

		} else if (id == R.id.audio_record_pause) {
			AudioPlayer.pause();
			this.audioRecordPlayView.setVisibility(View.VISIBLE);
			this.audioRecordPauseView.setVisibility(View.GONE);
		} else if (id == R.id.audio_record_upload) {
			requestTokenAndUploadForAudio(this.mp3File.getAbsolutePath());
		}
	}

	@Override
	public void onStart() {
		this.spiceManager.start(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (this.spiceManager.isStarted()) {
			this.spiceManager.shouldStop();
		}
		// Playback stops whenever the screen leaves view, not only on destroy.
		AudioPlayer.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The player is stopped before it is released. stopAndWait() runs only if a recorder was
		// created during this activity's life.
		AudioPlayer.stop();
		if (mp3Recorder != null) {
			mp3Recorder.stopAndWait();
		}

		AudioPlayer.release();
		super.onDestroy();
	}

	/**
	 * 录音进度, as in MeAudioActivity: counts about 100 per 100 ms and ends the recording after
	 * 10 seconds.
	 */
	class RecordingProgressThread extends Thread {

		@Override
		public void run() {
			super.run();

			while (recordingFlag) {
				// Each pass adds 100 ms, and sec and min both hold whole seconds, which decides
				// the zero padding. Example: at 3000 the text is "00:03", and at 10000 it is
				// "00:10". At 10100 the flag is cleared and the loop ends after that pass's sleep,
				// so the text stays "00:10".
				recordingDuration += 100;
				if (recordingDuration <= 10000L) {
					int sec = (int) (recordingDuration / 1000L);
					long min = recordingDuration / 1000L;
					final String text = min < 10 ? "00:0" + sec : "00:" + sec;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							audioRecordTextView.setText(text);
						}
					});
				} else {
					recordingFlag = false;
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}

}
