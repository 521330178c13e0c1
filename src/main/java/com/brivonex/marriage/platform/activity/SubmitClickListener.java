package com.brivonex.marriage.platform.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Binds the account name and password after checking both are filled in and the password was
 * repeated the same.
 */
class SubmitClickListener implements View.OnClickListener {

	final AccountActivity activity;

	SubmitClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.event("me_setting_account_submit");
		String account = activity.accountEditView.getText().toString().trim();
		String password = activity.passwordEditView.getText().toString();
		String rePassword = activity.rePasswordEditView.getText().toString();
		if (TextUtils.isEmpty(account)) {
			activity.toast("请输入账号");
		} else if (TextUtils.isEmpty(password)) {
			activity.toast("请输入密码");
		} else if (!password.equals(rePassword)) {
			activity.toast("两次输入的密码不一致");
		} else {
			activity.requestNetworkData(account, password);
		}
	}
}
