/*
 * Crops the clip view's image and either starts the avatar upload with base64 data or dismisses
 * the loading dialog when nothing was clipped.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.util.ImageCompressor;

class CropAndUploadRunnable implements Runnable {

	final ConfirmClickListener confirmListener;


	CropAndUploadRunnable(ConfirmClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void run() {

		// The clipped bitmap is stored on the activity so onDestroy can recycle it.
		confirmListener.activity.avatarBitmap = confirmListener.activity.clipSquareImageView
				.clip();
		if (confirmListener.activity.avatarBitmap != null) {
			String base64Str = ImageCompressor
					.toBase64(confirmListener.activity.avatarBitmap);
			confirmListener.activity.uploadAvatar(base64Str);
		} else {
			confirmListener.activity.cancelLoadingDialog();
		}
	}
}
