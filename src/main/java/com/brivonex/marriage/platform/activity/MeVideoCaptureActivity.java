/*
 * Records a short video for the user's profile, then lets them review, retake, preview or upload
 * it. onCreate builds a full-screen header whose right button switches camera facing. It falls
 * back to the other facing when the stored one is missing, then builds a VideoRecorder for a new
 * output file. RecordingListener callbacks drive the UI: start launches a 60 ms tick that updates
 * the elapsed time and progress bar and stops recording at 10 s. Stop keeps the clip only if it is
 * longer than 3 s; otherwise it deletes it and recreates the activity. Submitting uploads the file
 * and, on final success, stores the URL, reports task "7", posts update events and finishes.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.s;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateVideoEvent;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.MediaUploadListener;
import com.brivonex.marriage.platform.upload.MediaUploadUtil;
import com.brivonex.marriage.platform.video.VideoFile;
import com.brivonex.marriage.platform.video.WindowHelper;
import com.brivonex.marriage.platform.video.configuration.CameraConfig;
import com.brivonex.marriage.platform.video.configuration.CaptureConfiguration;
import com.brivonex.marriage.platform.video.configuration.VideoQuality;
import com.brivonex.marriage.platform.video.configuration.VideoResolution;
import com.brivonex.marriage.platform.video.settings.MediaRecorderSettings;
import com.brivonex.marriage.platform.video.recorder.RecordingListener;
import com.brivonex.marriage.platform.video.recorder.VideoRecorder;
import com.brivonex.marriage.platform.video.view.VideoCaptureView;

import java.util.UUID;
import com.octo.android.robospice.SpiceManager;

public class MeVideoCaptureActivity extends ExtendBaseActivity implements RecordingListener {

	/**
	 * Runs the header tick; its pending callbacks are cleared after a kept recording and in
	 * onStop.
	 */
	private Handler timeHandler;
	/** ------------------------extra----------------------------- */

	public static final String EXTRA_CAPTURE_CONFIGURATION = "com.jmolsmobile.extracaptureconfiguration";
	public static final String EXTRA_OUTPUT_FILENAME = "com.jmolsmobile.extraoutputfilename";

	VideoRecorder videoRecorder;
	private VideoCaptureView videoCaptureView;
	private ImageView thumbnailImageView;
	private ImageView recordButton;
	View progressView;
	private View videoControl;
	private Button videoAgainButton;
	private Button videoSubmitButton;
	private ImageView videoPreviewButton;

	SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);
	/**
	 * Stays null until initializeRecordingUI runs; the buttons, the duration check and the
	 * thumbnail all read this one file.
	 */
	VideoFile videoFile = null;

	/**
	 * Reset in onRecordingStarted; the tick measures elapsed time from it.
	 */
	long timeStart = System.currentTimeMillis();

    /**
     * Set from the camera count in checkCameraFacing; it decides whether the switch button returns
     * after a kept recording.
     */
    private boolean canSwitchCamera=true;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		WindowHelper.setFullScreen(this);	
		setContentView(R.layout.activity_me_video_capture);
		initHeaderView(getTitle().toString(), true);
		initLoadingDialog();
		timeHandler=new Handler();
        headerView.setBgColor(Color.argb(100, 0, 0, 0));
        headerView.setLeftImage(R.drawable.ic_video_close);
        headerView.setTitleColor(getResources().getColor(R.color.global_primary_bg_color));
        // CameraConfig is read statically, so the facing changed here survives the recreate and is
        // picked up when the recorder is built again.
        headerView.setRightImage(R.mipmap.me_video_switch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CameraConfig.switchCameraFacing();
                reloadActivity();
               
                }
        });
		videoCaptureView = (VideoCaptureView) this
				.findViewById(R.id.videocapture_videocaptureview_vcv);
		thumbnailImageView = ap.a(videoCaptureView,
				R.id.video_thumbnail);
		recordButton = ap.a(videoCaptureView, R.id.video_record);
		videoControl = ap.a(videoCaptureView, R.id.video_control);
		videoAgainButton = (Button) ap
				.a(videoCaptureView, R.id.video_again);
		videoSubmitButton = ap.a(videoCaptureView,
				 R.id.video_submit);
		videoPreviewButton = ap.a(videoCaptureView,
				 R.id.video_preview);
		progressView=ap.a(videoCaptureView,
				 R.id.progress);
		if (videoCaptureView != null) {
			// Integer arithmetic: if p.a(this) returned 720, the height would be 720*4/3 = 960.
			// The container is then that height plus p.a(20.0F).
			int height = p.a(this) * 4 / 3;
			ViewGroup container = ap.a(videoCaptureView,
					R.id.video_capture_container);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					height + p.a(20.0F));
			container.setLayoutParams(params);
			// If no camera has the stored facing, the value toggles before the recorder is built:
			// 1 becomes 0, and any other value becomes 1. The check also shows or hides the switch
			// button.
			if(!checkCameraFacing(CameraConfig.cameraFacing)){
				if(CameraConfig.cameraFacing==1){
					CameraConfig.cameraFacing=0;
				}else{
					CameraConfig.cameraFacing=1;
				}
			}
			initializeRecordingUI();
			initLinstener();
		}

	}

	
	/**
	 * 初始化录制界面
	 */
	private void initializeRecordingUI() {

		// The name is the user id, a dash, s.a of a random UUID, and ".mp4". Every creation,
		// including each reload, gets a new name.
		final String outputFilename = AppState.getUserId() + "-"
				+ s.a(UUID.randomUUID().toString()) + ".mp4";
		videoFile = new VideoFile(outputFilename);
		/** CaptureConfiguration **/
		CaptureConfiguration configuration = getIntent()
				.getParcelableExtra(EXTRA_CAPTURE_CONFIGURATION);
		// With no configuration extra, the defaults are RES_480P, MEDIUM and the numbers 10 and 5.
		if (configuration == null) {
			configuration = new CaptureConfiguration(VideoResolution.RES_480P,
					VideoQuality.MEDIUM, 10, 5);
		}

		/** MediaRecorderSettings **/
		MediaRecorderSettings recorderSettings = new MediaRecorderSettings();
		// The facing and preview holder are fixed when this is built, which is why facing changes
		// go through reloadActivity rather than touching the recorder.
		videoRecorder = new VideoRecorder(this, configuration, videoFile,
				recorderSettings, CameraConfig.cameraFacing,
				videoCaptureView.getPreviewSurfaceHolder());

		/** 控制初始化 **/
		thumbnailImageView.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		videoControl.setVisibility(View.GONE);

	}

	private void initLinstener() {
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button serves as both start and stop, chosen by the recorder's current
				// state.
				if (!videoRecorder.isRecording()) {
					videoRecorder.start();
				} else {
					videoRecorder.stop(null);
				}
			}
		});
		videoAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retake deletes the file and recreates the activity, so a fresh name, file and
				// recorder are built.
				videoFile.deleteFile();
				MeVideoCaptureActivity.this.reloadActivity();
			}
		});
		videoPreviewButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeVideoCaptureActivity.this,
						MeVideoPlayActivity.class);
				// The path goes both as the data Uri and as the KEY_PATH extra;
				// MeVideoPlayActivity reads the extra.
				intent.setData(Uri.parse(videoFile.getPath()));
				intent.putExtra(MeVideoPlayActivity.KEY_PATH, videoFile.getPath());
				startActivity(intent);
				
			}
		});
		videoSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeVideoCaptureActivity.this.showLoadingDialog("努力提交中");
				// The loading dialog stays up through the token and upload success callbacks,
				// which do nothing. Every failure closes it and shows a toast while keeping the
				// screen open. Only onMediaUpdateSuccess finishes.
				MediaUploadUtil.uploadVideo(MeVideoCaptureActivity.this, videoFile.getPath(), videoFile.getName(), User.VIDEO, new MediaUploadListener(){

					@Override
					public void onTokenSuccess() {

					}

					@Override
					public void onTokenFailure() {
						MeVideoCaptureActivity.this.cancelLoadingDialog();
						MeVideoCaptureActivity.this.toast("提交视频失败");
					}

					@Override
					public void onMediaUploadSuccess() {

					}

					@Override
					public void onMediaUploadFailure() {
						MeVideoCaptureActivity.this.cancelLoadingDialog();
						MeVideoCaptureActivity.this.toast("提交视频失败。");
					}

					@Override
					public void onMediaUpdateSuccess(String vidoeUrl) {

						MeVideoCaptureActivity.this.cancelLoadingDialog();
						MeVideoCaptureActivity.this.toast("提交成功");
						// The cached user's video URL is updated before UpdateVideoEvent and
						// UpdateUserEvent are posted, so subscribers that read the cache see the
						// new value.
						AppState.loadUserFromCache(true).setVideo_url(vidoeUrl);
						z.a("========================media key:" + vidoeUrl);
						TaskApi.getInstance().finishTask(MeVideoCaptureActivity.this.spiceManager,  "7");
						EventBus.getDefault().post(new UpdateVideoEvent());
						EventBus.getDefault().post(new UpdateUserEvent());
						MeVideoCaptureActivity.this.finish();
					}

					@Override
					public void onMediaUpdateFailure(String message) {
						MeVideoCaptureActivity.this.cancelLoadingDialog();
						MeVideoCaptureActivity.this.toast("提交视频失败。");
					}
					
				});
			}
		});
	}

	@Override
	public void onPause() {
		// A recording in progress is stopped before the recorder is released; the isRecording
		// check avoids calling stop when nothing is being recorded.
		if (videoRecorder != null && videoRecorder.isRecording()) {
			videoRecorder.stop(null);
		}
		releaseAllResources();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_CANCELED, even after a clip was recorded but not submitted.
		finishCancelled();
	}

	/** -------------------------header time----------------------------- */


	
	final void updateHeaderTime(){
        // Each tick re-posts itself after 60 ms. For example, timePass 4250 gives the title
        // "00:04/00:10" and progress weights of 4250 against 5750 (about 42% filled). Once 10000
        // ms is reached, the recorder is stopped and no further tick is scheduled.
        timeHandler.postDelayed(new Runnable() {
            public void run() {
            	long timePass=System.currentTimeMillis()-timeStart;
            	
            	headerView.setTitle(
						String.format("%02d:%02d", timePass / 60000, timePass / 1000 % 60)
						+"/00:10");
            	View zeroView=ap.a(videoCaptureView,
        				 R.id.progress_zero);
            	View  progress = ap.a(videoCaptureView,
       				 R.id.progress);
            	progress.setLayoutParams(
            			new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,timePass));
            	zeroView.setLayoutParams(
            			new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,10*1000-timePass));
            	if(timePass<10*1000){
            		updateHeaderTime();
            	}else{
            		videoRecorder.stop(null);
            	}
            }
        }, 60); 
	}	
	
	/** -------------------------override----------------------------- */

	/**
	 * 开始
	 */
	@Override
	public void onRecordingStarted() {
		thumbnailImageView.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setSelected(true);
		videoControl.setVisibility(View.GONE);
        // Camera switching is hidden while recording, because the recorder's facing is fixed.
        headerView.hideRightView();
		timeStart=System.currentTimeMillis();
		headerView.setTitle("00:00");
		// The bar is reset to weight 0 so a previous attempt's width does not carry into the new
		// recording.
		progressView.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT));
		updateHeaderTime();
	}

	/**
	 * 结束
	 */
	@Override
	public void onRecordingStopped(String message) {
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		// Only clips whose duration can be read and exceeds 3 s are kept. Anything else is deleted
		// and the activity recreated for another try.
		if(checkVideoDuration()){
			Bitmap thumbnailBitmap = getVideoThumbnail();
			thumbnailImageView.setImageBitmap(thumbnailBitmap);
			thumbnailImageView.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
			videoControl.setVisibility(View.VISIBLE);
            if(canSwitchCamera){
                headerView.showRightView();
            }else{
                headerView.hideRightView();
            }
			// The recorder is released once a clip is kept, since only the review controls are in
			// use from here.
			releaseAllResources();
			headerView.setTitle("我的视频");
			progressView.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT));
			// Clearing the pending tick stops it from overwriting the title and progress bar that
			// were just reset.
			timeHandler.removeCallbacksAndMessages(null);
		}else{
			videoFile.deleteFile();
			reloadActivity();
		}
	}

	@Override
	public void onRecordingSuccess() {
	}

	@Override
	public void onRecordingFailed(String message) {
		finishError(message);
	}

	private void finishCancelled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void finishError(String message) {
	}

	/** -------------------------释放资源----------------------------- */

	private void releaseAllResources() {
		if (videoRecorder != null) {
			videoRecorder.release();
		}
	}

	/** -------------------------检查视频----------------------------- */

	public boolean checkVideoDuration() {
		// The duration metadata is a millisecond string. For example, "2800" shows the too-short
		// toast and returns false, while "4500" is stored on videoFile and returns true. Missing
		// metadata or any exception also returns false, and the retriever is released in every
		// case.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		boolean isOK=false;
		try {
			mmr.setDataSource(videoFile.getPath());
			String durationStr = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (!TextUtils.isEmpty(durationStr)) {
				long time = Long.parseLong(durationStr);
				if (time > 1000*3) {
					//合格
					videoFile.setDuration(time);
					isOK=true;
				}else{
					//时间太短
					toast("时间太短，请重新录制");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			isOK=false;
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		return isOK;
		
	}

	/** -------------------------获取缩略图----------------------------- */

	public Bitmap getVideoThumbnail() {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			try {
				retriever.setDataSource(videoFile.getPath());
				// getFrameAtTime takes microseconds, so this asks for a frame near the start. Only
				// IllegalArgumentException is caught, and the method then returns null.
				bitmap = retriever.getFrameAtTime(1);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} 
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return bitmap;
	}

	/** -------------------------reloadActivity----------------------------- */

	final void reloadActivity(){
		// recreate exists from API 11, so it is used above SDK 10; older devices finish and start
		// a new instance instead.
		if(Build.VERSION.SDK_INT>10){
			recreate();
		}else{
			finish();
			startActivity(new Intent(this, MeVideoCaptureActivity.class));
		} 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		// The title reset and callback removal mean a screen left mid-tick resumes with the plain
		// title and no running timer.
		headerView.setTitle("我的视频");
		timeHandler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	/** -------------------------camera----------------------------- */

	/**
	 * 检查是否存在指定朝向的摄像头，并按摄像头数目显示或隐藏切换按钮
	 */
	private boolean checkCameraFacing(final int facing) {
		/** 检查摄像机数目 */
		boolean bs=false;
		// With zero cameras the loop never runs and the result is false. Otherwise it returns true
		// at the first camera whose facing equals the requested one.
		int cameraCount = Camera.getNumberOfCameras();
		canSwitchCamera=cameraCount>1;
		if(canSwitchCamera){
			headerView.showRightView();
		}else{
			headerView.hideRightView();
		}
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			z.a("facing:"+facing+", real f:"+cameraInfo.facing);
			if (facing == cameraInfo.facing) {
				bs=true;
				break;
			}
		}
		return bs;

	}
}
