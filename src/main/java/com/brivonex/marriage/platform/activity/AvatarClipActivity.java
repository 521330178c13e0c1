/*
 * Lets the user crop the image at the PATH extra to a square and upload it as the new avatar.
 * onCreate shows a compressed copy in the clip view and wires up the confirm and cancel listeners.
 * Confirming leads to uploadAvatar with base64 data. The upload callback reports the token,
 * image-upload and update stages in turn, and only a successful update returns RESULT_OK.
 * onDestroy recycles both bitmaps.
 */
package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.AvatarUploader;
import com.brivonex.marriage.platform.upload.UploadCallback;
import com.brivonex.marriage.platform.util.ImageCompressor;
import com.brivonex.marriage.platform.widget.clipimage.ClipSquareImageView;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

public class AvatarClipActivity extends ExtendBaseActivity {

	final SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
	public static final String PATH = "path";
	/**
	 * Intent key for the caller's origin, which is FROM_MAIN or FROM_CHAT and picks the success
	 * toast.
	 */
	public static final String FROM = "from";

	public static final int FROM_MAIN = 0;
	public static final int FROM_CHAT = 1;

	int from;

	ClipSquareImageView clipSquareImageView;

	/**
	 * Set to the clipped square bitmap when the user confirms; it stays null if nothing was
	 * clipped.
	 */
	Bitmap avatarBitmap;
	private Bitmap thumbnailBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar_clip);

		initLoadingDialog();

		String path = getIntent().getStringExtra(PATH);
		from = getIntent().getIntExtra(FROM, FROM_MAIN);
		clipSquareImageView = ap.a(this, R.id.clipImageView);

		// The view shows the compressed bitmap, which is kept in a field so onDestroy can recycle
		// it.
		thumbnailBitmap = ImageCompressor.compress(path,
				p.a(300));

		clipSquareImageView.setImageBitmap(thumbnailBitmap);

		Button confirmButton = ap.a(this, R.id.confirm);
		Button cancelButton = ap.a(this, R.id.cancel);

		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		cancelButton.setOnClickListener(new CancelClickListener(this));

	}

	/**
	 * The loading dialog is made non-cancelable so it stays up during the upload; every failure
	 * callback and the final success callback dismiss it.
	 */
	final void uploadAvatar(String base64Str) {
		loadingDialog.setCancelable(false);
		AvatarUploader.upload(spiceManager, base64Str,
				new UploadCallback() {

					@Override
					public void onTokenSuccess() {
						// Token success and image-upload success only log, because the flow goes
						// on to the update stage.
						z.a("token success");
					}

					@Override
					public void onTokenFailure() {
						event("avatar_upload_day_result", "result", "failure");
						z.b("token failure");
						cancelLoadingDialog();
					}

					@Override
					public void onImageUploadSuccess() {
						z.a("image upload success");
					}

					@Override
					public void onImageUploadFailure() {
						event("avatar_upload_day_result", "result", "failure");
						z.b("image upload failure");
						cancelLoadingDialog();
					}

					@Override
					public void onImageUpdateSuccess() {
						event("avatar_upload_day_result", "result", "success");
						z.a("image update success");
						cancelLoadingDialog();

						// The toast text depends on the origin; an origin value other than 0 or 1
						// gets no toast.
						if(from==FROM_CHAT){
							toast(getString(R.string.toast_upload_head_success_go_text));
						}else if(from==FROM_MAIN){
							toast(getString(R.string.toast_upload_head_success_text));
						}
						// 修改头像后更新数据
						EventBus.getDefault().post(new UpdateUserEvent());

						// Marks task "1" as finished once the new avatar has been saved.
						TaskApi.getInstance().finishTask(spiceManager,
								"1");
						// Returns RESULT_OK with no data and closes, so the caller knows the
						// avatar changed.
						setResult(Activity.RESULT_OK, null);
						finish();
					}

					@Override
					public void onImageUpdateFaulure(String failureMessage) {
						event("avatar_upload_day_result", "result", "failure");
						cancelLoadingDialog();
						z.b("image update failure:" + failureMessage);
					}
				}, true);
	}

	@Override
	protected void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		AudioPlayer.stop();
		super.onStop();
	}

	@Override
	protected void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only when present and not already recycled.
		if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
			thumbnailBitmap.recycle();
		}
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
	}
}
