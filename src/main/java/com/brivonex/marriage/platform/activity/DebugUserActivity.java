/*
 * Shows the current login values from AppState, and the build settings from AppInfo and
 * PlatformUtils, as plain text under a 用户信息 header.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;

/**
 * Debug: the login of this device (user id, token, device id) and the build settings.
 */
public class DebugUserActivity extends ExtendBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_user);
		initHeaderView("用户信息", true);

		TextView infoView = ap.a(this, R.id.debug_user_info);
		// The text has one "key: value" line per entry and is built once in onCreate, so values
		// that change while the screen is open are not refreshed.
		infoView.setText("user_id: " + AppState.getUserId()
				+ "\ntoken: " + AppState.getToken()
				+ "\nlogin_id: " + AppState.getLoginId()
				+ "\ndevice_id: " + AppState.getDeviceId2()
				+ "\nregion: " + AppInfo.defaultRegion
				+ "\nchannel: " + AppInfo.defaultChannel
				+ "\nversion: " + AppInfo.versionName
				+ "\napi: " + PlatformUtils.API_URL
				+ "\nim: " + PlatformUtils.IM_SOCKET_URL);
	}
}
