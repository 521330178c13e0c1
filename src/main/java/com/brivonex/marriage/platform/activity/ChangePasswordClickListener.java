/*
 * Shows a dialog with old and new password fields and, on 确定, sends both to the alter-password URL
 * through the activity's SpiceManager. Success saves the new value with AppState.setLoginPwd and
 * shows the save toast; failure goes to errorToast.
 */
package com.brivonex.marriage.platform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.s;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.webservices.json.StringJson;

/**
 * 修改密码: old and new password, both sent through s.a like the bound password; the new one
 * becomes the saved login password.
 */
class ChangePasswordClickListener implements View.OnClickListener {

	final AccountActivity activity;

	ChangePasswordClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view is inflated without a parent because the dialog takes it through setView.
		View view = LayoutInflater.from(activity).inflate(R.layout.modtify_password, null);
		final EditText oldPasswordView = ap.a(view, R.id.old_password_edit);
		final EditText newPasswordView = ap.a(view, R.id.new_password_edit);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.account_change_password_text)
				.setView(view)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passwords are not trimmed, so spaces are part of what is sent.
						String oldPassword = oldPasswordView.getText().toString();
						String newPassword = newPasswordView.getText().toString();
						if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
							activity.toast("请输入密码");
						} else {
							// The new password comes first here, matching the order of
							// alterPassword's parameters and of the URL builder's arguments.
							alterPassword(s.a(newPassword), s.a(oldPassword));
						}
					}
				})
				.show();
	}

	final void alterPassword(final String newPassword, String oldPassword) {
		PlatformApi.getInstance().fetchStringByUrl(activity.spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson object) {
						// The saved login password is the same s.a result that went into the URL,
						// not the typed text, so LoginActivity later refills that value.
						AppState.setLoginPwd(newPassword);
						activity.toast(activity.getString(R.string.account_save_success_text));
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						// On error the previously saved password stays as it was.
						activity.errorToast(errorCode, errorMsg);
					}
				}, ApiUrls.getAlterUserPwdUrl(newPassword, oldPassword));
	}
}
