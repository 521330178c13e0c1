/*
 * Opens CertificationPhoneActivity so the account can be bound to another phone.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

/**
 * Binds the account to another phone through phone certification.
 */
class BindPhoneClickListener implements View.OnClickListener {

	final AccountActivity activity;

	BindPhoneClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CertificationPhoneActivity.class);
		// The "title" extra replaces that screen's default header, 手机认证, which it uses only when
		// the extra is empty.
		intent.putExtra("title", activity.getString(R.string.account_again_bindphone_title));
		activity.startActivity(intent);
	}
}
