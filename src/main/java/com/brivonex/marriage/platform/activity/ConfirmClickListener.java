package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.R;

/**
 * Shows the loading dialog first, then clips and uploads on the next frame so the dialog is on
 * screen while that work runs.
 */
class ConfirmClickListener implements View.OnClickListener {

	final AvatarClipActivity activity;

	ConfirmClickListener(AvatarClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoadingDialog(activity.getString(R.string.dialog_uploading_head_text));
		v.post(new CropAndUploadRunnable(this));
	}
}
