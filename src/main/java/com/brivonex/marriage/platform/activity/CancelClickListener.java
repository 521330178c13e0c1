package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * Leaves the clip screen; the result stays cancelled.
 */
class CancelClickListener implements View.OnClickListener {

	final AvatarClipActivity activity;

	CancelClickListener(AvatarClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
