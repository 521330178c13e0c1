/*
 * Shows users as swipeable cards of up to nine each, loaded from PlatformApi, and lets the viewer
 * greet the users ticked on the card in view. requestNetworkData loads a batch. The first batch is
 * split into cards by updateSlidePanelUI, and later batches are appended as a single card by
 * appendSlidePanelPanelUI. A left swipe and the bottom right button both lead to clickRightButton,
 * which acts on currentIndex as kept up to date by the card switch listener. With sex value "1"
 * the card goes to HornSendMessageActivity; with "0" a random template is sent at once and the
 * greeted users are then removed from the card. UpdateHornEvent clears the cards and reloads them,
 * and ExitHornEvent closes the screen.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.ExitHornEvent;
import com.brivonex.marriage.platform.event.UpdateHornEvent;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.slidecard.CardDataItem;
import com.brivonex.marriage.platform.widget.slidecard.CardSlidePanel;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HornActivity extends ExtendBaseActivity {

	/**
	 * Runs the PlatformApi requests. It is started in onStart and stopped in onStop.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	/**
	 * First batch that the cards were built from.
	 */
	List<User> userList;
	/**
	 * Holds the most recently appended batch.
	 */
	List<User> appendUserList = new ArrayList<User>();
	/**
	 * Cards built by updateSlidePanelUI. When this is empty, the next successful load builds the
	 * cards from scratch instead of appending.
	 */
	List<CardDataItem> dataList = new ArrayList<CardDataItem>();

	/**
	 * Index of the card on screen, set by onShow. clickRightButton and the prefetch check both
	 * read it.
	 */
	int currentIndex = 0;
	
	/**
	 * Most users per card when the first batch is split, so 20 users become cards of 9, 9 and 2.
	 */
	private static final int CARD_PAGE_SIZE = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除窗口背景层过度绘制
		optimizeActivityBackgroundOverdraw();

		setContentView(R.layout.activity_horn);

		// 注册事件
		EventBus.getDefault().register(this);

		initLoadingDialog();

		// 导航栏
		initHeaderView(getTitle().toString(), true);
		headerView.setLeftImage(R.drawable.nav_btn_return_white);
		headerView.setTitleColor(getResources().getColor(R.color.global_primary_text_color_white));
		headerView.setBgColor("#00000000");
		headerView.setHeaderStyle(0);
		// The right header text opens the rules page from ApiUrls in WebViewActivity under the
		// "url" extra.
		headerView.setRightText("说明", getResources().getColor(R.color.global_primary_text_color_white),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HornActivity.this, WebViewActivity.class);
						intent.putExtra("url", ApiUrls.getHornRuleUrl());
						startActivity(intent);
					}
				});

		// initView ends by requesting data, which shows a loading dialog, so initLoadingDialog is
		// called earlier.
		initView();
	}

	// 提示图标和文字
	 View tipContainer;
	 /**
	  * These tip views appear when a load returns nothing or fails. tipButton retries the load.
	  */
	 ImageView tipIcon;
	 TextView tipTextView;
	 Button tipButton;

	// 滑卡区域
	 View slideCardBottomLayout;
	 CardSlidePanel slidePanel;

	private void initView() {

		tipContainer = ap.a(this, R.id.tip_container);
		tipIcon = ap.a(this, R.id.tip_icon);
		tipTextView = ap.a(this, R.id.tip_text);
		tipButton = ap.a(this, R.id.tip_button);

		slidePanel = ap.a(this, R.id.image_slide_panel);
		slideCardBottomLayout = ap.a(this, R.id.card_bottom_layout);

		// 底部右侧按钮
		Button cardRightButton = ap.a(this, R.id.card_right_btn);

		// 卡片切换事件监听者
		CardSlidePanel.CardSwitchListener cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

			@Override
			public void onShow(int index) {
				// Keeps currentIndex in step with the visible card so that button presses act on
				// that card.
				currentIndex = index;
			}

			@Override
			public void onEnd() {
			}

			@Override
			public void onCardVanish(CardSlidePanel.VANISH_TYPE type) {
			}

			@Override
			public void onCardVanish(int index, CardSlidePanel.VANISH_TYPE type, Object args) {
				// 左滑视为点击右侧按钮
				if (type == CardSlidePanel.VANISH_TYPE.LEFT) {
					// Only the swipe type is used. The action applies to the card at currentIndex,
					// not to the index argument.
					clickRightButton();
				}

				// 当最后一页的时候追加一页的数据
				int size = dataList.size();
				// Prefetches when the second-to-last card leaves. For example, with three cards in
				// dataList, a vanish while currentIndex is 1 requests the next batch.
				if (currentIndex == size - 2) {
					requestNetworkData();
				}
			}
		};

		// 设置切换监听
		slidePanel.setCardSwitchListener(cardSwitchListener);

		// 底部右侧按钮
		cardRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickRightButton();
			}
		});

		/**
		 * 重试
		 */
		tipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				tipContainer.setVisibility(View.GONE);
				// Hides the tip first; the callbacks show it again if the retry also comes back
				// empty or fails.
				requestNetworkData();
			}
		});

		// 开始请求接口
		requestNetworkData();
	}

	/**
	 * 请求网络数据
	 */
	final void requestNetworkData() {

		// Each callback cancels this dialog.
		showLoadingDialog("正在加载");

		PlatformApi.getInstance().getUserListByType(spiceManager, new ListCallback<List<User>>() {

			@Override
			public void onSuccess(List<User> result, PagerJson pager) {
				// A null or empty result shows the tip and hides the bottom bar, but leaves any
				// existing cards in place.
				if (result == null || result.size() == 0) {

					// 没有数据时显示提示
					tipContainer.setVisibility(View.VISIBLE);
					slideCardBottomLayout.setVisibility(View.GONE);

				} else {

					tipContainer.setVisibility(View.GONE);
					slideCardBottomLayout.setVisibility(View.VISIBLE);

					// dataList is empty on the first load and after an UpdateHornEvent reset.
					// Otherwise the whole batch becomes one extra card, whatever its size.
					if (dataList.size() == 0) {

						userList = result;
						updateSlidePanelUI(userList);

					} else {
						
						// 读取下一页数据
						appendUserList = result;
						appendSlidePanelPanelUI(appendUserList);
					}
				}

				cancelLoadingDialog();
			}

			@Override
			public void onError(int errorCode, String errorMessage) {

				cancelLoadingDialog();

				// On error only the tip is shown, and the bottom bar keeps its current visibility.
				tipContainer.setVisibility(View.VISIBLE);
			}

		}, 54);
	}

	/**
	 * 右侧按钮
	 */
	final void clickRightButton() {

		// Returns when currentIndex has no card, for example when dataList is empty and
		// currentIndex is 0.
		if (dataList == null || dataList.size() < currentIndex + 1) {
			return;
		}

		// "1" hands the card to HornSendMessageActivity, where the message can be chosen, and "0"
		// sends right away. Any other sex value does nothing.
		if ("1".equals(AppState.getCurrentSexValue())) {

			CardDataItem cardDataItem = dataList.get(currentIndex);
			if (cardDataItem == null || cardDataItem.selectedUsers == null || cardDataItem.selectedUsers.size() == 0) {
				toast("请至少勾选一个用户");
				return;
			}

			Intent intent = new Intent(HornActivity.this, HornSendMessageActivity.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("horn_card_item", cardDataItem);
			intent.putExtras(bundle);
			startActivity(intent);

		} else if ("0".equals(AppState.getCurrentSexValue())) {

			final CardDataItem cardDataItem = dataList.get(currentIndex);
			if (cardDataItem == null || cardDataItem.selectedUsers == null || cardDataItem.selectedUsers.size() == 0) {
				toast("请至少勾选一个用户");
				return;
			}

			// The request takes the ids of the ticked users.
			List<String> mayLike = new ArrayList<String>();
			for (User item : cardDataItem.selectedUsers) {
				mayLike.add(item.getId());
			}

			// 随机取出消息模版
			List<String> tmpMessageTemplate;
			if ("1".equals(AppState.getCurrentSexValue())) {
				tmpMessageTemplate = AppState.loadDict(true).getBmsg();
			} else {
				tmpMessageTemplate = AppState.loadDict(true).getGmsg();
			}

			// The template list and the drawn index are kept final so that the success callback
			// records exactly the text that was sent.
			final List<String> messageTemplate = tmpMessageTemplate;
			// Random.nextInt throws IllegalArgumentException if the template list is empty.
			final int nextInt = new Random().nextInt(messageTemplate.size());
			showLoadingDialog("正在发送勾搭消息");

			PlatformApi.getInstance().sendMessage(spiceManager, new RequestCallback<OString>() {

				@Override
				public void onSuccess(OString imResult) {

					// 保存聊天消息
					for (User item : cardDataItem.selectedUsers) {
						// Saves one local greeting record per recipient, with the sent text
						// prefixed and the server's success value.
						ChatSocketManager.saveLike(item.getId(),
								"[招呼消息]:" + messageTemplate.get(nextInt),
								imResult.getSuccess(),
								item.getUser_name(),
								item.getImg(),
								null);
					}

					cancelLoadingDialog();

					showSuccessDialog(imResult.getExt_additional_message());

					// After 200 ms this removes the greeted users from the card. It then redraws
					// the card on the next animation frame.
					slidePanel.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (dataList == null) {
								return;
							}

							// 移出用户
							if (dataList != null && dataList.size() != 0 && cardDataItem != null
									&& cardDataItem.users != null && cardDataItem.users.size() != 0
									&& cardDataItem.selectedUsers != null
									&& cardDataItem.selectedUsers.size() != 0) {
								// 删除出去的用户
								for (User item : cardDataItem.selectedUsers) {
									// List.remove(Object) matches by User.equals, so any selected
									// user that equals no entry is left as it is.
									cardDataItem.users.remove(item);
								}
							}

							// 请求刷新
							if (slidePanel != null) {
								slidePanel.postOnAnimation(new Runnable() {

									@Override
									public void run() {
										slidePanel.refreshCard(cardDataItem);
									}
								});
							}
						}
					}, 200);
				}

				@Override
				public void onError(int errorCode, String errorMessage) {

					// Error code 3 opens the gold dialog tagged "horn", and code 1 shows the
					// server message. Any other code gets errorToast with a fallback text. The
					// loading dialog is cancelled in every case.
					if (errorCode == 3) {

						showGoldCommonDialog(errorMessage, "horn");

					} else if (errorCode == 1) {

						toast(errorMessage);
					} else {

						errorToast(errorCode, errorMessage, "勾搭失败，请稍后再试");
					}
					cancelLoadingDialog();
				}
			}, mayLike, messageTemplate.get(nextInt));
		}
	}

	/**
	 * 更新UI
	 */
	final void updateSlidePanelUI(List<User> userList) {

		// Ceiling division gives the card count: 20 users make 20/9 = 2 cards, plus 1 for the
		// remainder of 2, so 3 cards. 18 users make exactly 2 cards, and 0 users make none.
		int allCount = userList.size();

		// 数据填充到SlidePage */
		int count = (allCount / CARD_PAGE_SIZE) + (allCount % CARD_PAGE_SIZE == 0 ? 0 : 1);
		for (int i = 0; i < count; i++) {
			CardDataItem cardDataItem = new CardDataItem();
			cardDataItem.users = new ArrayList<User>();

			// 最后一页可能不满一页
			for (int j = 0; j < CARD_PAGE_SIZE && i * CARD_PAGE_SIZE + j < allCount; j++) {
				cardDataItem.users.add(userList.get(i * CARD_PAGE_SIZE + j));
			}
			dataList.add(cardDataItem);
		}

		// The cards are added to the existing dataList, and the whole list is handed to the panel.
		slidePanel.fillData(dataList);
	}

	/**
	 * 更新滑卡状态
	 */
	final void appendSlidePanelPanelUI(List<User> userList) {

		// The entire batch becomes one card, even if it holds more than CARD_PAGE_SIZE users.
		CardDataItem cardDataItem = new CardDataItem();
		cardDataItem.users = userList;

		// This local list hides the field, so only the panel gets the new card and the activity's
		// dataList stays unchanged.
		List<CardDataItem> dataList = new ArrayList<CardDataItem>();
		dataList.add(cardDataItem);

		// 数据填充到SlidePage
		slidePanel.appendData(dataList);
	}

	/**
	 * 显示成功对话框
	 * 
	 */
	final void showSuccessDialog(String message) {

		// The left button finishes the activity and dismisses the dialog. The right button only
		// dismisses it, which leaves the user on the cards.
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

		// Started before super.onStart, so requests can be made as soon as the activity is
		// visible.
		spiceManager.start(this);

		super.onStart();
	}

	@Override
	protected void onStop() {

		// Asks the manager to stop only if it was started.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * 更新列表
	 */
	public void onEvent(UpdateHornEvent event) {

		// HornSendMessageActivity posts this after a send. After 400 ms on the view's thread,
		// currentIndex is reset and dataList is cleared, so the reload rebuilds the cards through
		// updateSlidePanelUI instead of appending.
		slidePanel.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentIndex = 0;
				dataList.clear();
				
				requestNetworkData();
			}
		}, 400);
	}

	/**
	 * 退出页面
	 */
	public void onEvent(ExitHornEvent event) {

		// Closes the screen when an ExitHornEvent arrives.
		finish();
	}
}
