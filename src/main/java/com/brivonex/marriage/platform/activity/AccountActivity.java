/*
 * Shows one of two account screens, chosen by the int intent extra "type": 3 is phone-binding mode
 * and any other value is account-and-password mode. onCreate reads the mode, lets initView set
 * which views are visible, and then the bind-info request fills in the current phone number or
 * user name. The click and focus listeners get this activity and can reach checkData and
 * requestNetworkData. Every request goes through the shared spiceManager, which follows the
 * onStart/onStop lifecycle.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallavex.lesscode.core.af;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.s;
import com.brivonex.marriage.platform.PlatformApplication;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.UserBindJson;
import com.brivonex.marriage.platform.widget.EyeEditTexvView;
import com.octo.android.robospice.SpiceManager;

/**
 * 修改密码 绑定手机号
 *
 */
public class AccountActivity extends ExtendBaseActivity {

	LinearLayout acountTipView;
	Button submitView;

	EditText accountEditView;
	EyeEditTexvView passwordEditView;
	EditText rePasswordEditView;
	TextView myAccountView;
	RelativeLayout passwordContainer;
	RelativeLayout rePasswordContainer;
	RelativeLayout modtifyContainer;
	ScrollView scrollView;

	/**
	 * One request manager serves every call on this screen; it is started in onStart and asked to
	 * stop in onStop, so its lifetime follows the visible activity.
	 */
	final SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	/**
	 * The screen mode: 3 is phone binding, and any other value, including the default 0, is
	 * account and password.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);

		// This must be read before initView, because initView shows or hides the containers based
		// on it.
		type = getIntent().getIntExtra("type", 0);

		initView();

		// Phone mode does not fetch bind info here, because onResume runs right after onCreate and
		// fetches it there; account mode fetches it once, here.
		if (type == 3) {
			initHeaderView(
					getResources().getString(
							R.string.account_bind_phone_title), true);
		} else {

			initHeaderView(
					getResources().getString(
							R.string.account_account_possword_title), true);

			requestUserBindkData();
		}

	}

	private void initView() {

		scrollView = ap.a(this, R.id.scrollView);
		accountEditView = ap.a(this, R.id.account_edit);
		passwordEditView = ap.a(this, R.id.password_edit);
		rePasswordEditView = ap.a(this, R.id.repassword_edit);
		myAccountView = ap.a(this, R.id.myaccount_texv);
		passwordContainer = ap.a(this, R.id.password_container);
		rePasswordContainer = ap.a(this, R.id.repassword_container);
		modtifyContainer = ap.a(this, R.id.modtify_container);
		submitView = ap.a(this, R.id.submit_butn);
		acountTipView = ap.a(this, R.id.acount_tip);
		TextView titleView = ap.a(this, R.id.account_title);
		TextView moreTitleView = ap.a(this, R.id.more_title);

		// Phone mode shows only the read-only container with the current phone number, so the
		// password rows, the account field and the submit button are hidden.
		if (type == 3) {
			titleView.setText(getResources().getString(
					R.string.account_already_bindphone_title));
			moreTitleView.setText(getResources().getString(
					R.string.account_again_bindphone_title));

			passwordContainer.setVisibility(View.GONE);
			rePasswordContainer.setVisibility(View.GONE);
			accountEditView.setVisibility(View.GONE);
			submitView.setEnabled(true);
			modtifyContainer.setVisibility(View.VISIBLE);
			submitView.setVisibility(View.GONE);
		} else {
			modtifyContainer.setVisibility(View.GONE);
		}

		// Both listeners are built with this activity, so they can reach its package-visible
		// fields and methods.
		submitView.setOnClickListener(new SubmitClickListener(this));

		accountEditView.setOnFocusChangeListener(new AccountFocusChangeListener(this));
	}

	/**
	 * Checks an account name against the user-name URL with the flag "0". A reply that passes
	 * isSuccess(object, false, true) hides the tip and enables submit; any other reply shows the
	 * tip and disables submit, so submitting stays blocked while the name is rejected.
	 */
	final void checkData(String accountName) {


		String url = ApiUrls.getUserNameUrl(accountName, "0");
		PlatformApi.getInstance().fetchStringByUrl(spiceManager,
				new RequestCallback<StringJson>() {

					@Override
					public void onSuccess(StringJson object) {
						if (PlatformUtils.isSuccess(object, false, true)) {
							acountTipView.setVisibility(View.GONE);
							submitView.setEnabled(true);
						} else {
							acountTipView.setVisibility(View.VISIBLE);
							submitView.setEnabled(false);
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {

					}
				}, url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes back to the foreground in phone mode, so the shown
		// number is refreshed after the user returns from another screen.
		if (type == 3) {
			requestUserBindkData();
		}
	}

	private void requestUserBindkData() {
		PlatformApi.getInstance().getBindInfo(
				spiceManager,
				new RequestCallback<UserBindJson>() {

					@Override
					public void onSuccess(UserBindJson object) {
						// The scroll view is made visible in both callbacks, so the content
						// appears once any response arrives.
						scrollView.setVisibility(View.VISIBLE);
						if (PlatformUtils.isSuccess(object)) {
							event("me_setting_account_result", "result", "success");
							// In phone mode the container shows the bound phone, and tapping it
							// opens the bind-phone flow.
							if (type == 3) {
								myAccountView.setText(object.getResult().getPhone());
								modtifyContainer.setOnClickListener(new BindPhoneClickListener(AccountActivity.this));
							} else {
								// An account that already has a user name gets the same read-only
								// layout as phone mode, and its container leads to changing the
								// password; an empty name keeps the form so that an account can be
								// set.
								if (!TextUtils.isEmpty(object.getResult().getUser_name())) {

									passwordContainer.setVisibility(View.GONE);
									rePasswordContainer.setVisibility(View.GONE);
									accountEditView.setVisibility(View.GONE);
									submitView.setEnabled(true);
									modtifyContainer.setVisibility(View.VISIBLE);
									submitView.setVisibility(View.GONE);
									submitView
											.setText(getResources()
													.getString(
															R.string.account_change_password_text));
									myAccountView.setText(object.getResult().getUser_name());
									modtifyContainer.setOnClickListener(new ChangePasswordClickListener(AccountActivity.this));
								}
							}
						} else {
							// A reply that does not pass isSuccess shows the not-bound text in
							// either mode.
							event("me_setting_account_result", "result", "failure");
							aj.a(AccountActivity.this, getResources().getString(R.string.account_not_bind_phone_text));
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						scrollView.setVisibility(View.VISIBLE);
						event("me_setting_account_result", "result", "failure");
						// The failure toast appears only in phone mode; account mode just records
						// the failure event.
						if (type == 3) {
							toast(getResources().getString(
									R.string.account_bind_phone_failure_text));
						}
					}
				});

	}

	/**
	 * The password goes through s.a once for the URL and again for each value stored. On success,
	 * that value is stored by af.a under both the user id and the new account name, and the login
	 * id and password in AppState are set before the screen closes.
	 */
	final void requestNetworkData(final String accountName, final String password) {
		String url = ApiUrls.getBindUserAccountUrl(accountName, s.a(password));
		PlatformApi.getInstance().fetchRawByUrl(spiceManager,
				new RequestCallback<StringJson>() {

					@Override
					public void onSuccess(StringJson object) {
						if (PlatformUtils.isSuccess(object)) {
							event("me_setting_account_result", "result", "success");
							aj.a(AccountActivity.this, getResources().getString(R.string.account_save_success_text));
							af.a(PlatformApplication.instance, AppState.getUserId(),
									(Object) s.a(password));
							af.a(PlatformApplication.instance, accountName,
									(Object) s.a(password));
							// The login id is set to the user id, not to the account name just
							// bound.
							AppState.setLoginId(AppState.getUserId());
							AppState.setLoginPwd(s.a(password));
							finish();
						} else {
							event("me_setting_account_result", "result", "failure");
							aj.a(AccountActivity.this, getResources().getString(R.string.account_save_failure_text));
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						event("me_setting_account_result", "result", "failure");
						toast(getResources().getString(R.string.account_bind_failure_text));
					}
				}, url);

	}

	@Override
	public void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Only a started manager is asked to stop.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

}
