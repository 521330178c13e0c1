/*
 * Settings screen. onClick sends each row to a handler that logs an event and then opens another
 * activity or runs an action: cache clearing on a worker thread, update checks through the
 * SpiceManager, or a logout confirmation. The SpiceManager starts in onStart and stops in onStop,
 * so update requests are made while the activity is started. Two fields keep a header tap count
 * across clicks; the count reveals the debug rows or shows the region and channel. init sets up
 * the sound toggle and the reply row once, from AppState values.
 */
package com.brivonex.marriage.platform.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.a_2;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ak;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.n;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.Update;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.DebugUpdateJson;
import com.brivonex.marriage.platform.webservices.json.UpdateListJson;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.UpdateDialog;
import com.brivonex.marriage.platform.widget.form.ToggleButton;

import java.util.List;

public class SettingActivity extends ExtendBaseActivity implements OnClickListener {

	/**
	 * Tied to onStart and onStop below. Both update checks pass it to PlatformApi, so they depend
	 * on it having been started.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
	/**
	 * Holds the logout confirmation. The listeners inside exitToLogin read this field to dismiss
	 * it, and each exitToLogin call replaces it with a new dialog.
	 */
	CommonDialog dialog;

	/**
	 * Kept as a field because the header click listener makes it visible later, after init has
	 * returned.
	 */
	View debugContainer;

	/**
	 * Counts header taps that each came within 500 ms of the one before. headerClickTime holds the
	 * time of the last tap and is 0 before the first tap.
	 */
	int headerClickCount = 0;
	long headerClickTime = 0;
	/**
	 * Set back to true at the start of each cache clear, and set to false when that clear fails.
	 */
	boolean state = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		this.initHeaderView(getTitle().toString(), true);
		this.initLoadingDialog();

		this.init();
	}

	/**
	 * Looks up every view, sends the row clicks to onClick, and sets the starting toggle and
	 * visibility state. It runs from onCreate after setContentView, because the lookups need the
	 * inflated layout.
	 */
	private void init() {

		RelativeLayout accountContainer = ap.a(this, R.id.account_container);
		RelativeLayout aboutContainer = ap.a(this, R.id.about_container);
		RelativeLayout versionContainer = ap.a(this, R.id.version_container);
		RelativeLayout userguideContainer = ap.a(this,
				R.id.userguide_container);
		RelativeLayout phoneContainer = ap.a(this, R.id.phone_container);
		RelativeLayout clearContainer = ap.a(this, R.id.clear_container);
		RelativeLayout feedbackContainer = ap.a(this, R.id.feedback_container);
		RelativeLayout debugVersionContainer = ap.a(this,
				R.id.debug_version_container);
		RelativeLayout debugUserContainer = ap.a(this,
				R.id.debug_user_container);
		RelativeLayout shereContainer = ap.a(this, R.id.shere_container);

		ToggleButton sound = ap.a(this, R.id.sound);
		View replyContainer = ap.a(this, R.id.reply_container);
		View replyDividerLine = ap.a(this, R.id.reply_divider);

		Button submit = ap.a(this, R.id.submit);
		debugContainer = ap.a(this, R.id.debug_container);

		shereContainer.setOnClickListener(this);
		accountContainer.setOnClickListener(this);
		aboutContainer.setOnClickListener(this);
		versionContainer.setOnClickListener(this);
		debugVersionContainer.setOnClickListener(this);
		debugUserContainer.setOnClickListener(this);
		phoneContainer.setOnClickListener(this);
		clearContainer.setOnClickListener(this);
		feedbackContainer.setOnClickListener(this);
		replyContainer.setOnClickListener(this);
		submit.setOnClickListener(this);
		userguideContainer.setOnClickListener(this);

		// Tapping the header more than six times in quick succession
		// reveals the debug options (or shows build info).
		headerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the first tap ever, seeding the time makes the gap 0, so that tap counts as
				// 1.
				if (headerClickTime == 0) {
					headerClickTime = System.currentTimeMillis();
				}

				// A gap over 500 ms resets the count to 0, not 1. From a fresh start, seven quick
				// taps give counts 1 to 7 and trigger on the seventh. After a pause, the tap that
				// resets counts 0, so eight taps are needed.
				if (System.currentTimeMillis() - headerClickTime > 500) {
					headerClickCount = 0;
				} else {
					headerClickCount++;
				}

				headerClickTime = System.currentTimeMillis();

				// The count keeps rising on further quick taps, so every quick tap after the
				// seventh runs this branch again.
				if (headerClickCount > 6) {
					if (AppInfo.debugEnabled) {
						debugContainer.setVisibility(View.VISIBLE);
					} else {
						a_2.a().a(true, "devtag").b();
						toast(AppInfo.defaultRegion + "_"
								+ AppInfo.defaultChannel);
					}
				}
			}
		});

		// "1" means on; any other stored value shows the toggle as off.
		if (AppState.getSoundSetting().equals("1")) {
			sound.setToggleOn();
		} else {
			sound.setToggleOff();
		}

		// Each toggle logs the new state as "true" or "false" and writes "1" or "0" back.
		sound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				event("me_setting_item_voice", "result", on + "");
				if (on) {
					AppState.setSoundSetting("1");
				} else {
					AppState.setSoundSetting("0");
				}
			}
		});

		// The reply row and its divider are shown only when a cached user exists and the current
		// sex value is not "1"; otherwise both are hidden.
		if (AppState.loadUserFromCache(true) != null
				&& !"1".equals(AppState.getCurrentSexValue())) {
			replyContainer.setVisibility(View.VISIBLE);
			replyDividerLine.setVisibility(View.VISIBLE);
		} else {
			replyContainer.setVisibility(View.GONE);
			replyDividerLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.account_container) {
			event("me_setting_item_account");
			startActivity(new Intent(this, AccountActivity.class));
		} else if (id == R.id.about_container) {
			event("me_setting_item_about");
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", ApiUrls.getAboutUrl());
			startActivity(intent);
		} else if (id == R.id.userguide_container) {
			event("me_setting_item_userguide");
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", ApiUrls.getUserGuideUrl());
			startActivity(intent);
		} else if (id == R.id.phone_container) {
			event("me_setting_item_phone");
			// When AppState.initialized is true, AccountActivity opens with type 3. Otherwise the
			// phone certification screen opens with a title extra.
			if (AppState.initialized) {
				Intent intent = new Intent(this, AccountActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,
						CertificationPhoneActivity.class);
				intent.putExtra("title",
						getStringByIds(R.string.setting_phone_title));
				startActivity(intent);
			}
		} else if (id == R.id.version_container) {
			event("me_setting_item_update");
			requestUpdateData();
		} else if (id == R.id.clear_container) {
			event("me_setting_item_cache");
			clearCache();
		} else if (id == R.id.shere_container) {
			event("me_setting_item_share");
		} else if (id == R.id.feedback_container) {
			event("me_setting_item_feedback");
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", ApiUrls.getFeedbackUrl());
			startActivity(intent);
		} else if (id == R.id.reply_container) {
			event("me_setting_item_reply");
			startActivity(new Intent(this, SettingReplyActivity.class));
		} else if (id == R.id.debug_version_container) {
			// The two debug rows log no event, unlike the other rows.
			debugCheckUpdate();
		} else if (id == R.id.debug_user_container) {
			gotoDebugUserInfo();
		} else if (id == R.id.submit) {
			event("me_setting_exit");
			exitToLogin();
		}
	}

	/**
	 * Shows the loading dialog on the UI thread, runs n.b and then n.c on a new thread, and
	 * reports the outcome back on the UI thread.
	 */
	public void clearCache() {
		showLoadingDialog(getString(R.string.cache_clearing));
		new Thread() {
			public void run() {
				super.run();
				// If n.b throws, n.c is skipped and the failure toast is shown.
				state = true;
				try {
					n.b(SettingActivity.this);
					n.c(SettingActivity.this);
				} catch (Exception e) {
					state = false;
				}
				// The dialog and toast calls are posted through runOnUiThread because this code
				// runs off the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cancelLoadingDialog();
						if (state) {
							toast(getString(R.string.cache_clear_success));
						} else {
							toast(getString(R.string.cache_clear_failure));
						}
					}
				});
			};
		}.start();
	}

	/**
	 * Builds a new dialog each time. Only the confirm button logs out; cancel just dismisses.
	 */
	public void exitToLogin() {
		dialog = new CommonDialog(this);
		dialog.setTitleText(getString(R.string.dialog_exit_login_text));
		dialog.setMessageText("妈妈说要相信真爱，确定要退出该账号？");
		dialog.setConfirmText("退出");
		dialog.setCancelText("再考虑下");
		dialog.setConfirmClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showLoadingDialog(getStringByIds(R.string.logout_title));

				// onClick runs on the UI thread, so this Handler uses the main looper, and the
				// delayed block can start activities and touch dialogs. The block runs 1500 ms
				// after confirmation while the loading dialog is showing.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Logs out and drops the chat socket first. Then it opens the activity
						// named in class_regist_activity with login=true, and finishes this one so
						// Back does not return to settings.
						AppState.logout(SettingActivity.this);
						ChatSocketManager.disconnect();
						cancelLoadingDialog();
						Intent intent = new Intent();
						intent.setClassName(getPackageName(),
								getString(R.string.class_regist_activity));
						intent.putExtra("login", true);
						startActivity(intent);
						finish();
					}
				}, 1500);

			}
		});
		dialog.setCancelClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		dialog.show();
	}

	/**
	 * Both callbacks cancel the loading dialog. Only the first entry of the returned list is
	 * considered.
	 */
	public void requestUpdateData() {

		showLoadingDialog(getString(R.string.update_checking) + "...");

		PlatformApi.getInstance().getUpdateList(spiceManager,
				new RequestCallback<UpdateListJson>() {

					@Override
					public void onSuccess(final UpdateListJson t) {
						cancelLoadingDialog();
						// Any code other than 200 shows the failure toast. With 200, a null or
						// empty list shows the already-latest toast.
						if (200 == t.getCode()) {
							List<Update> list = PlatformUtils.getListData(t);
							if (list == null || list.size() == 0) {
								toast(getStringByIds(R.string.update_already_latest_version));
							} else {
								final Update update = list.get(0);
								// versioncode must be a decimal integer string; otherwise
								// Integer.parseInt throws NumberFormatException inside this
								// callback.
								int versionCode = Integer.parseInt(update
										.getVersioncode());
								final String path = update.getPath();
								String info = update.getIntro();
								// An upgrade value of "1" makes the update forced. Any other
								// value, including null, leaves the dialog dismissable.
								boolean enable = "1".equals(update.getUpgrade());
								// The dialog appears only when ak.a(versionCode) returns true;
								// otherwise the already-latest toast is shown.
								if (ak.a(versionCode)) {
									final UpdateDialog updateDialog = new UpdateDialog(
											SettingActivity.this);
									updateDialog
											.setTitleText(getStringByIds(R.string.update_check_find_new_version));
									updateDialog.setMessageText(info);
									// For a forced update, touches outside the dialog are ignored.
									// The key listener returns true for HOME and BACK, so those
									// keys are consumed while the dialog shows.
									if (enable) {
										updateDialog
												.setCanceledOnTouchOutside(false);
										updateDialog.setForceUpdate();
										updateDialog
												.setOnKeyListener(new OnKeyListener() {
													@Override
													public boolean onKey(
															DialogInterface dialogInterface,
															int keyCode,
															KeyEvent keyEvent) {
														if (keyCode == KeyEvent.KEYCODE_HOME
																|| keyCode == KeyEvent.KEYCODE_BACK) {
															return true;
														}
														return false;
													}
												});
									}
									// Confirm logs an event, passes the download path to ak.a,
									// shows the start-download message through aj.a, and then
									// dismisses the dialog.
									updateDialog.setConfirmClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											event("me_setting_update_confirm");
											ak.a(
													SettingActivity.this,
													path);
											aj.a(
													getApplicationContext(),
													getStringByIds(R.string.update_check_start_download));
											updateDialog.dismiss();
										}
									});
									updateDialog
											.setOnCancelListener(new OnCancelListener() {

												@Override
												public void onCancel(
														DialogInterface dialog) {
												}
											});
									updateDialog.show();
								} else {
									toast(getStringByIds(R.string.update_already_latest_version));
								}
							}
						} else {
							toast(getStringByIds(R.string.update_check_failure));
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						toast(getStringByIds(R.string.update_check_failure));
						cancelLoadingDialog();
					}
				});

	}

	/**
	 * ak.a receives the version code, name, download and log from the response and returns a
	 * boolean. When it returns false, the already-latest toast appears. Errors are reported
	 * through aj.a instead of toast.
	 */
	private void debugCheckUpdate() {
		showLoadingDialog(getString(R.string.update_check_text));
		PlatformApi.getInstance().getDebugUpdate(spiceManager,
				new RequestCallback<DebugUpdateJson>() {

					@Override
					public void onSuccess(DebugUpdateJson t) {
						cancelLoadingDialog();
						boolean hasUpdate = ak
								.a(SettingActivity.this, t.getVercode(),
										t.getVername(), t.getDownload(),
										t.getLog());
						if (!hasUpdate) {
							toast(getStringByIds(R.string.update_already_latest_version));
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						cancelLoadingDialog();
						aj.a(getApplicationContext(),
								getString(R.string.update_check_failure));
					}
				});
	}

	private void gotoDebugUserInfo() {
		startActivity(new Intent(this, DebugUserActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Stops the manager only if it was started, before super.onStop.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		// Started before super.onStart, pairing with onStop, so each started period has a running
		// manager.
		spiceManager.start(this);
		super.onStart();
	}
}
