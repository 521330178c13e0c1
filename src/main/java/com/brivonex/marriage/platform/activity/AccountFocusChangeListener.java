package com.brivonex.marriage.platform.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Checks whether the account name is free when the account field loses focus.
 */
class AccountFocusChangeListener implements View.OnFocusChangeListener {

	final AccountActivity activity;

	AccountFocusChangeListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String account = activity.accountEditView.getText().toString().trim();
		if (!hasFocus && !TextUtils.isEmpty(account)) {
			activity.checkData(account);
		}
	}
}
