/*
 * Collects a real name and an ID card number, checks them locally, and submits them to the server
 * for identity certification. On a 200 reply it posts UpdateAuthEvent, which makes
 * CertificationActivity reload its status list, and then closes itself.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.util.ChineseCharUtil;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.form.FormView;
import de.greenrobot.event.EventBus;

/**
 * 身份认证activity
*/
public class CertificationIDActivity extends ExtendBaseActivity {

	FormView id_edit, name_edit;

	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification_identity_card);
		initHeaderView("身份认证", true);
		initView();
	}

	private void initView() {
		name_edit = ap.a(this, R.id.name_edit);
		id_edit = ap.a(this, R.id.id_edit);

		Button submit_butn = ap.a(this, R.id.submit_butn);
		submit_butn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event("me_id_submit");
				// Checks run in order: empty name, then empty ID, then invalid ID, and only the
				// first failure is shown. A value of only spaces counts as empty because it is
				// trimmed first; an empty name with a bad ID reports only the missing name.
				if (name_edit.getFormValue() == null
						|| name_edit.getFormValue().trim().length() == 0) {
					aj.a(getApplicationContext(), "请填写姓名");
				} else if (id_edit.getFormValue() == null
						|| id_edit.getFormValue().trim().length() == 0) {
					aj.a(getApplicationContext(), "请填写身份证");
				} else {
					// The trimmed ID checked by ChineseCharUtil.isValidIdCard is the same string
					// that is sent.
					if (!ChineseCharUtil.isValidIdCard(id_edit.getFormValue()
							.trim())) {
						aj.a(getApplicationContext(), "身份证不合符法");
					} else {
						requestNetworkData(name_edit.getFormValue().trim(),
								id_edit.getFormValue().trim());
					}
				}
			}
		});
	}

	// 设置用户身份信息
	final void requestNetworkData(String real_name, String identity) {
		// The image key is left empty; the avatar screen does the mirror case and leaves identity
		// and name empty.
		String url = ApiUrls.getSetUserAuthUrl(identity, real_name, "");
		PlatformApi.getInstance().fetchStringByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson data) {
						// Only code 200 posts UpdateAuthEvent and closes the screen. Any other
						// code logs a failure event, shows a message and leaves the form open.
						if (data.getCode() == 200) {
							event("me_id_result", "result", "success");
							EventBus.getDefault().post(new UpdateAuthEvent());
							aj.a(getApplicationContext(),"提交成功,等待审核!");
							finish();
						} else {
							event("me_id_result", "result", "failure");
							toast("提交数据失败");
						}
					}

					@Override
					public void onError(int status, String message) {
						// A network failure logs the same failure event as a non-200 reply and
						// keeps the form filled for a retry.
						event("me_id_result", "result", "failure");
						toast("提交数据失败");
					}
				}, url);
	}

	@Override
	public void onStart() {
		// Requests go through this SpiceManager only while the activity is between onStart and
		// onStop.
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
