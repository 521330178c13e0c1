/*
 * Lets the user preview a random greeting template and send it to the users ticked on a card
 * passed from HornActivity. onCreate reads the CardDataItem from the "horn_card_item" extra, and
 * initView fills the message view and wires the change and send buttons. sendMessageToSelected
 * sends the text currently on screen to the selected users' ids and saves a chat record for each
 * user. It then posts UpdateHornEvent so that HornActivity reloads its cards. Templates come from
 * the AppState dictionary and are chosen by the current sex value.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.UpdateHornEvent;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.slidecard.CardDataItem;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HornSendMessageActivity extends ExtendBaseActivity {

	/**
	 * Started in onStart and stopped in onStop. It carries the send request.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	/**
	 * The card from the intent. Its selectedUsers are the recipients.
	 */
	CardDataItem cardDataItem;

	/**
	 * Holds the text that both the request and the saved chat records use.
	 */
	TextView messageContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_horn_send_message);

		cardDataItem = (CardDataItem) getIntent().getSerializableExtra("horn_card_item");
		// If there is no card or no selected user, the screen shows a toast and asks to finish.
		if (cardDataItem == null || cardDataItem.selectedUsers == null || cardDataItem.selectedUsers.size() == 0) {
			toast("请至少勾选一个用户");
			finish();
		}

		initLoadingDialog();

		// 导航栏
		initHeaderView(getTitle().toString(), true);
		headerView.setLeftImage(R.drawable.nav_btn_return_white);
		headerView.setTitleColor(getResources().getColor(R.color.global_primary_text_color_white));
		headerView.setBgColor("#00000000");
		headerView.setHeaderStyle(0);

		initView();
	}

	private void initView() {

		messageContentView = ap.a(this, R.id.message_content);
		// Shows a random template at start; lastRandonIndex records which one was drawn.
		messageContentView.setText(randomMessageFromDict());

		// 换一条消息
		TextView messageChange = ap.a(this, R.id.message_change);
		// 底部右侧按钮
		Button sendButton = ap.a(this, R.id.send);

		messageChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap shows a template that differs from the last one whenever more than one
				// template exists.
				messageContentView.setText(randomMessageFromDict());
			}
		});
		// 底部右侧按钮
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessageToSelected();
			}
		});
	}

	/**
	 * 群发消息 发送消息接口
	 */
	final void sendMessageToSelected() {

		// The send request needs the user ids rather than the User objects.
		List<String> mayLike = new ArrayList<String>();
		for (User item : cardDataItem.selectedUsers) {
			mayLike.add(item.getId());
		}

		showLoadingDialog("正在发送勾搭消息");

		PlatformApi.getInstance().sendMessage(spiceManager, new RequestCallback<OString>() {

			@Override
			public void onSuccess(OString imResult) {

				// 保存聊天消息
				for (User item : cardDataItem.selectedUsers) {
					// The text is read from the view when the send succeeds, and it is the same
					// text that was sent.
					ChatSocketManager.saveLike(item.getId(),
							"[招呼消息]:" + messageContentView.getText().toString(),
							imResult.getSuccess(),
							item.getUser_name(),
							item.getImg(),
							null);
				}

				cancelLoadingDialog();

				showSuccessDialog(imResult.getExt_additional_message());

				// Tells HornActivity to clear its cards and fetch them again.
				EventBus.getDefault().post(new UpdateHornEvent());
			}

			@Override
			public void onError(int errorCode, String errorMessage) {

				// Error code 3 opens the gold dialog tagged "horn", and code 1 shows the server
				// message. Any other code gets errorToast with a fallback text.
				if (errorCode == 3) {

					showGoldCommonDialog(errorMessage, "horn");

				} else if (errorCode == 1) {

					toast(errorMessage);
				} else {

					errorToast(errorCode, errorMessage, "勾搭失败，请稍后再试");
				}
				cancelLoadingDialog();
			}
		}, mayLike, messageContentView.getText().toString());
	}

	/**
	 * 上一次的随机消息
	 */
	private int lastRandonIndex = -1;

	/**
	 * 随机展示消息模板
	 */
	final String randomMessageFromDict() {

		// 随机取出消息模版
		List<String> messageTemplate;
		// Sex value "1" picks getBmsg, and any other value picks getGmsg.
		if ("1".equals(AppState.getCurrentSexValue())) {
			messageTemplate = AppState.loadDict(true).getBmsg();
		} else {
			messageTemplate = AppState.loadDict(true).getGmsg();
		}

		// Random.nextInt throws IllegalArgumentException if the template list is empty.
		int nextInt = new Random().nextInt(messageTemplate.size());
		// Draws again while the index repeats the last one. For example, with 3 templates and a
		// last index of 2, another 2 is redrawn. The size check stops a single template from
		// looping forever.
		while (nextInt == lastRandonIndex && messageTemplate.size() > 1) {
			nextInt = new Random().nextInt(messageTemplate.size());
		}
		lastRandonIndex = nextInt;
		return messageTemplate.get(nextInt);
	}

	/**
	 * 显示成功对话框
	 *
	 */
	final void showSuccessDialog(String message) {

		// The left button finishes this screen and dismisses the dialog. The right button only
		// dismisses it, so another message can be sent.
		final CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.setTitleText("发布成功");
		commonDialog.setContentText(message);
		commonDialog.setLeftButtonText("退出");
		commonDialog.setRightButtonText("再看看");
		commonDialog.setLeftClickListener(new CommonDialog.LeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
				commonDialog.dismiss();
			}
		});
		commonDialog.setRightClickListener(new CommonDialog.RightClickListener() {

			@Override
			public void onRightClick() {
				commonDialog.dismiss();
			}
		});

		commonDialog.show();
	}

	@Override
	protected void onStart() {

		// Started before super.onStart so that requests can be made while the activity is visible.
		spiceManager.start(this);

		super.onStart();
	}

	@Override
	protected void onStop() {

		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}

		super.onStop();
	}
}
