/*
 * Reply setting screen with two checkboxes that act as a pair in which exactly one stays checked.
 * defaultCheckbox sets the starting pair from af.a before any listener is attached, so startup
 * makes no af.a write and shows no dialog. Checking one box clears the other, passes its type
 * constant with AppState.replySettingKey to af.a, and shows a loading dialog for 1500 ms.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.zallavex.lesscode.core.af;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;

public class SettingReplyActivity extends ExtendBaseActivity {

	/**
	 * Any value other than CHECK_TYPE_ALL returned at startup selects the condition box.
	 */
	private static final int CHECK_TYPE_ALL = 0;
	private static final int CHECK_TYPE_CONDITION = 1;
	CheckBox replyAllView;
	CheckBox replyConditionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_reply);

		this.initHeaderView(getTitle().toString(), true);
		this.initLoadingDialog();

		View replyAllContainer = ap.a(this, R.id.reply_all_container);
		View replyConditionContainer = ap.a(this,
				R.id.reply_condition_container);
		replyAllView = ap.a(this, R.id.reply_all_checkbox);
		replyConditionView = ap.a(this, R.id.reply_condition_checkbox);

		defaultCheckbox();

		replyAllContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
		replyConditionContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		replyAllView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking this box makes the other box's listener fire with false. That listener
				// sees this box checked and does nothing.
				if (isChecked) {
					replyConditionView.setChecked(false);
					af.a(SettingReplyActivity.this, AppState.replySettingKey,
							(Object) CHECK_TYPE_ALL);
					mockLoadingDialog();
				} else if (!replyConditionView.isChecked()) {
					buttonView.setOnCheckedChangeListener(null);
					buttonView.setChecked(true);
					buttonView.setOnCheckedChangeListener(this);
				}
			}
		});

		replyConditionView
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							replyAllView.setChecked(false);
							af.a(SettingReplyActivity.this,
									AppState.replySettingKey,
									(Object) CHECK_TYPE_CONDITION);
							mockLoadingDialog();
						} else if (!replyAllView.isChecked()) {
							buttonView.setOnCheckedChangeListener(null);
							buttonView.setChecked(true);
							buttonView.setOnCheckedChangeListener(this);
						}
					}
				});
	}

	private void defaultCheckbox() {
		int checkType = CHECK_TYPE_ALL;
		// If this call throws, the type falls back to CHECK_TYPE_ALL and af.a(this, key) is called
		// with the same key.
		try {
			checkType = af.a(this,
					AppState.replySettingKey, CHECK_TYPE_ALL);
		} catch (Exception e) {
			checkType = CHECK_TYPE_ALL;
			af.a(this, AppState.replySettingKey);
		}
		if (checkType == CHECK_TYPE_ALL) {
			replyAllView.setChecked(true);
			replyConditionView.setChecked(false);
		} else {
			replyAllView.setChecked(false);
			replyConditionView.setChecked(true);
		}
	}

	/**
	 * Shows the loading dialog for a fixed 1500 ms and then cancels it; no work is tied to it.
	 */
	final void mockLoadingDialog() {
		showLoadingDialog("正在设置");

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cancelLoadingDialog();
			}
		}, 1500);
	}

}
