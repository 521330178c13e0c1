/*
 * Runs avatar certification as a chain of asynchronous steps: pick an image, fetch an upload
 * token, compress the image, upload it with the Qiniu UploadManager, then report the stored key to
 * the server. Each step starts the next only from its own success callback. The stored key passes
 * from the upload callback to submitData through the imgkey field. The submit button is disabled
 * when the chain starts, and each failure after the token request closes the loading dialog and
 * enables the button again, so a new attempt can begin.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.util.ImageCompressor;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import de.greenrobot.event.EventBus;

/**
 * 头像认证
 * 
 */
public class CertificationHeaderPhotoActivity extends ExtendBaseActivity {

	private static final int ALBUM_REQUEST_CODE = 8333;

	private ImageView headerphoto_imgv;

	/**
	 * Disabled on tap and enabled again when the chain fails or the picker returns without
	 * RESULT_OK; on success the activity finishes instead.
	 */
	Button submit_butn;

	private String selectedPaths;

	final SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cercification_headerphoto);
		initLoadingDialog();
		initHeaderView(getString(R.string.title_activity_header_certification),
				true);
		initView();
	}

	private void initView() {
		headerphoto_imgv = ap.a(this, R.id.headerphoto_imgv);
		submit_butn = ap.a(this, R.id.submit_butn);
		submit_butn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling first stops a second tap from opening another picker while an attempt
				// is in progress.
				submit_butn.setEnabled(false);
				event("me_pic_select");
				Intent intent = new Intent(CertificationHeaderPhotoActivity.this, MultiImageSelectorActivity.class);
				startActivityForResult(intent, ALBUM_REQUEST_CODE);
			}
		});
	}

	/**
	 * Written in the upload callback just before submitData reads it, so submitData relies on a
	 * successful upload having run first.
	 */
	String imgkey;

	final void submitData() {
		// Identity and name are empty and only the image key is sent; the ID screen does the
		// opposite, sending identity and name with an empty image key.
		String url = ApiUrls.getSetUserAuthUrl("", "", imgkey); // 认证头像
		PlatformApi.getInstance().fetchStringByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson data) {
						cancelLoadingDialog();
						// On code 200 both UpdateAuthEvent and UpdateUserEvent are posted, then
						// the activity returns RESULT_OK and finishes. Any other code closes
						// the dialog and enables the button again.
						if (data.getCode() == 200) {
							// UpdateAuthEvent makes CertificationActivity reload its status list.
							EventBus.getDefault().post(new UpdateAuthEvent());
							EventBus.getDefault().post(new UpdateUserEvent());
							z.a("CertificationHeaderPhotoActivity---UpdateUserEvent");
							TaskApi.getInstance().finishTask(spiceManager,
									"6");
							aj.a(getApplicationContext(),
									getResources().getString(
											R.string.toast_upload_imag_reviewging_text));
							setResult(RESULT_OK);
							finish();
						} else {
							submit_butn.setEnabled(true);
						}
					}

					@Override
					public void onError(int status, String message) {
						aj.a(getApplicationContext(), getResources().getString(
								R.string.toast_submit_failure_text));
						cancelLoadingDialog();
						submit_butn.setEnabled(true);
					}
				}, url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the first selected path is used, and it must be longer than one character before it
		// is previewed and uploaded.
		if (resultCode == RESULT_OK) {
			List<String> result = data
					.getStringArrayListExtra("select_result");
			selectedPaths = result.get(0);
			if (selectedPaths != null && selectedPaths.length() > 1) {
				ImageLoader.getInstance().displayImage("file://" + selectedPaths, headerphoto_imgv);
				requestTokenAndUpload(selectedPaths);
			}
		} else {
			submit_butn.setEnabled(true);
		}
	}

	private void requestTokenAndUpload(final String path) {
		// The dialog opened here stays up through the token fetch, the upload and the submission;
		// it is closed in submitData's callbacks or on the failure that ends the chain.
		showLoadingDialog(getResources().getString(
				R.string.dialog_upload_imag_ing_text));
		String url = ApiUrls.getQiniuUploadTokenUrl("muai-image");
		PlatformApi.getInstance().fetchRawByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson json) {
						// Success needs both PlatformUtils.isSuccess and a non-null result, whose
						// getSuccess value is the upload token.
						if (PlatformUtils.isSuccess(json) && json.getResult() != null) {
							String token = json.getResult().getSuccess();
							// The upload sends the compressed copy made with the 600 argument, not
							// the original file; an empty return path ends the chain with a
							// failure toast.
							String newPath = ImageCompressor
									.compressToThumbnail(path, 600);
							if (TextUtils.isEmpty(newPath)) {
								cancelLoadingDialog();
								toast(getResources().getString(
										R.string.toast_submit_failure_text));
								submit_butn.setEnabled(true);
							} else {
								UploadManager uploadManager = new UploadManager();
								// The object key comes from AppState.appendTimestamp applied to
								// the user id, and the completion handler receives it back as key.
								String key = AppState.appendTimestamp(AppState
										.getUserId());
								uploadManager.put(newPath, key, token,
										new UpCompletionHandler() {
											@Override
											public void complete(String key,
													ResponseInfo info,
													JSONObject response) {
												// Only an OK ResponseInfo stores the key and moves
												// on to submitData, and the loading dialog stays
												// open for that request.
												if (info.isOK()) {
													imgkey = key;
													String imgUrl = PlatformUtils.IMAGE_URL
															+ key;
													z.a("upload image:"
															+ imgUrl);
													submitData();
												} else {
													aj.a(getApplicationContext(),
															getResources().getString(
																	R.string.certification_upload_image_failure));
													cancelLoadingDialog();
													submit_butn.setEnabled(true);
												}
											}
										}, null);
							}
						} else {
							cancelLoadingDialog();
							toast(getResources().getString(
									R.string.toast_submit_failure_text));
							submit_butn.setEnabled(true);
						}
					}

					@Override
					public void onError(int status, String message) {
						cancelLoadingDialog();
						toast(getResources().getString(
								R.string.toast_submit_failure_text));
						submit_butn.setEnabled(true);
					}
				}, url);
	}

	@Override
	public void onStart() {
		// Every request of this screen runs through this SpiceManager, between onStart and onStop.
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}
}
