/*
 * Confirms the user's phone with two requests on one SpiceManager. The get-code button sends the
 * typed phone to the mobile-auth URL, and the submit button sends the typed code to the
 * set-mobile-auth URL. Only a server code of 200 on the second request counts as success; it then
 * posts EventBus updates, reports task "5" as finished and closes the screen. The manager starts
 * in onStart and stops in onStop, so both requests belong to the visible screen.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import de.greenrobot.event.EventBus;

/**
 * 手机认证: the server sends a code to the phone, and the code entered confirms the phone.
 */
public class CertificationPhoneActivity extends ExtendBaseActivity {

	EditText phoneEdit, codeEdit;

	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification_phone);
		// An absent or empty "title" extra falls back to 手机认证; BindPhoneClickListener passes its
		// own title.
		String title = getIntent().getStringExtra("title");
		initHeaderView(TextUtils.isEmpty(title) ? "手机认证" : title, true);
		initLoadingDialog();

		phoneEdit = ap.a(this, R.id.phone_edit);
		codeEdit = ap.a(this, R.id.code_edit);
		Button getCodeButn = ap.a(this, R.id.get_code_butn);
		Button submitButn = ap.a(this, R.id.submit_butn);

		getCodeButn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				// Only the length is checked after trimming: any 11-character entry passes, while
				// a 10- or 12-character one gets the toast and no request.
				if (phone.length() != 11) {
					toast("请填写正确的手机号");
				} else {
					requestCode(phone);
				}
			}
		});

		submitButn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is logged before validation, so empty submissions are counted too.
				event("me_phone_submit");
				String code = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					toast("请填写验证码");
				} else {
					submitCode(code);
				}
			}
		});
	}

	// 获取验证码
	final void requestCode(String phone) {
		// Unlike submitCode, this shows no loading dialog, so the user can tap again while a code
		// request is pending.
		PlatformApi.getInstance().fetchStringByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson data) {
						if (data.getCode() == 200) {
							toast("验证码已发送");
						} else {
							// The server's message is preferred; the fixed text appears only when
							// that message is empty.
							toast(TextUtils.isEmpty(data.getMessage()) ? "获取验证码失败" : data.getMessage());
						}
					}

					@Override
					public void onError(int status, String message) {
						errorToast(status, message);
					}
				}, ApiUrls.getMobileAuthUrl(phone));
	}

	// 提交验证码
	final void submitCode(String code) {
		showLoadingDialog();
		PlatformApi.getInstance().fetchStringByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson data) {
						cancelLoadingDialog();
						if (data.getCode() == 200) {
							event("me_phone_result", "result", "success");
							// The auth and user update events let other screens reload, and task
							// "5" is reported on the same manager before the screen closes.
							EventBus.getDefault().post(new UpdateAuthEvent());
							EventBus.getDefault().post(new UpdateUserEvent());
							TaskApi.getInstance().finishTask(spiceManager, "5");
							toast("手机认证成功");
							finish();
						} else {
							event("me_phone_result", "result", "failure");
							toast(TextUtils.isEmpty(data.getMessage()) ? "验证码错误" : data.getMessage());
						}
					}

					@Override
					public void onError(int status, String message) {
						cancelLoadingDialog();
						event("me_phone_result", "result", "failure");
						errorToast(status, message);
					}
				}, ApiUrls.getSetMobileAuthUrl(code));
	}

	@Override
	public void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		// shouldStop is called only on a started manager, matching the start in onStart.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}
}
