/*
 * Shows a paged list of presents the current user has received, filtered by the state argument,
 * with pull-to-refresh and load-more on scroll. A refresh resets paging and calls initPresentList,
 * which replaces listData and builds a new adapter. Reaching the footer while idle calls
 * moreFavoriteList, which appends the next page into the same listData and advances page. Each
 * row's receive button sends a claim request; on success it marks the present received, redraws
 * the list and posts user and present-box update events. The fields page, noMoreData and
 * loadingMore are shared by both loading paths and decide when another page may be fetched.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.p;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdatePresentBoxEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.upload.HelloRecord;
import com.brivonex.marriage.platform.util.TimeFormatter;
import com.brivonex.marriage.platform.webservices.json.PresentListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.RewardDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import de.greenrobot.event.EventBus;

public class PresentListFragment extends ExtendBaseFragment implements OnScrollListener {
	
	/**
	 * Values for the state argument, passed unchanged into the list URL to choose which presents
	 * are fetched.
	 */
	public static final int STATE_UNRECIEVED = 0;
	public static final int STATE_RECIEVED = 1;

	/**
	 * Adapter position of the last visible row, footer included; onScroll updates it and
	 * onScrollStateChanged reads it.
	 */
	private int visibleLastIndex;
	/**
	 * Set once the server reports no further pages; it blocks load-more until resetPage clears it.
	 */
	private boolean noMoreData = false;
	/**
	 * True while a load-more request is in flight, so an idle scroll cannot start a second one.
	 */
	private boolean loadingMore = false;
	private View footerView;
	/**
	 * Last page merged into listData; a refresh requests this page, load-more requests page + 1
	 * and increments it only after the result is merged.
	 */
	private int page = 1;
	private static final int PAGE_LIMIT = 20;

	ListView listView;
	EmptyView emptyView;
	View errorView;
	PtrClassicFrameLayout ptrFrame;
	List<Present> listData;
	BaseAdapter adapter;
	private int state = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires an arguments bundle; state defaults to 0 when the key is absent.
		state = getArguments().getInt("state");
		View contentView = inflater.inflate(
				R.layout.fragment_present_list, container, false);
		initLoadingDialog();
		initListViewPullHeader();
		listView = ap.a(contentView, R.id.listview);
		emptyView = ap.a(contentView, R.id.empty);
		errorView = ap.a(contentView, R.id.error);
		emptyView.setEmptyText(R.string.empty_me_present_list);
		// The footer is added before any adapter is set, then removed and re-added as paging ends
		// and restarts.
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.app_list_footer, null, false);
		listView.addFooterView(footerView);
		ptrFrame = ap.a(contentView, R.id.fragment_rotate_header_with_listview_frame);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// PauseOnScrollListener pauses image loading during scrolls and forwards scroll callbacks
		// to this fragment, which drives load-more.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// After a 200 ms delay the refresh restarts paging at page 1 and reloads the whole
				// list.
				ptrFrame.postDelayed(new Runnable() {

					@Override
					public void run() {
						resetPage();
						initPresentList();
					}
				}, 200);
			}

		});
		ptrFrame.setHeaderView(listViewPullHeader);
		ptrFrame.addPtrUIHandler(listViewPullHeader);
		// autoRefresh runs onRefreshBegin, so the first load takes the same path as a manual pull.
		ptrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrame.autoRefresh();
			}
		}, 100);
	}

	void initPresentList() {
		String url = ApiUrls.getReceivePresentListUrl(AppState.getUserId(), state, page, PAGE_LIMIT);

		PlatformApi.getInstance().getPresentList(spiceManager, new RequestCallback<PresentListJson>() {
			@Override
			public void onSuccess(PresentListJson result) {
				fillAdapterToListView(result);
				errorView.setVisibility(View.GONE);
				if (ptrFrame.isRefreshing()) {
					ptrFrame.refreshComplete();
				}
			}

			@Override
			public void onError(int code, String message) {
				 if (ptrFrame.isRefreshing()) {
						ptrFrame.refreshComplete();
					}
				// The error view appears 400 ms later and only when nothing is listed, so a failed
				// refresh keeps previously loaded rows visible.
				ptrFrame.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (listData == null || listData.isEmpty()) {
							errorView.setVisibility(View.VISIBLE);
						}
					}
				}, 400);
			}
		}, url);
	}
	
	void fillAdapterToListView(PresentListJson result) {
		if (result != null) {
			// A refresh replaces listData and the adapter rather than merging, so earlier pages
			// are dropped.
			listData = result.getResult().getData();
			adapter = com.zallavex.lesscode.core.c_2.a(getActivity(), listData, R.layout.fragment_me_present_list_item, new h<Present>() {

				@Override
				public View getView(final int position, View convertView, m holder, final Present present) {
					RoundedImageView imgView = holder.a(convertView, R.id.img);
					ImageView present_picture = holder.a(convertView, R.id.present_picture);
					TextView nameView = holder.a(convertView, R.id.name);
					TextView presentNameView = holder.a(convertView, R.id.present_name);
					TextView dataView = holder.a(convertView, R.id.data);
					TextView presentPriceView = holder.a(convertView, R.id.present_price);
					Button receiveBtn = holder.a(convertView, R.id.present_receive);
					ImageView official = holder.a(convertView, R.id.official);

					if(AppInfo.getSecondaryHandler().getAvatarStyle() == 0){
						imgView.setOval(true);
					}
					
					String photoUrl = PlatformUtils.IMAGE_URL
							+ present.getFrom_user_img();
					// For the sender id compared here the row shows the bundled official avatar
					// and name with no profile link; any other sender gets a thumbnail and a
					// profile click.
					if ("10000".equals(present.getFrom_id())) {
						String image = "drawable://" + R.drawable.chat_avatar_official;
						ImageLoader.getInstance().displayImage(image, imgView,
								AppState.getAvatarOptionsByMode());
						// Clearing the tag makes a recycled row that later shows a normal sender
						// reload that sender's thumbnail.
						imgView.setTag(null);
					} else {
						// The tag holds the URL last loaded into this view, so a recycled row
						// showing the same sender skips reloading.
						if (imgView.getTag() == null || !imgView.getTag().equals(photoUrl)) {
							PlatformUtils.displayWidthThumbnail(photoUrl, imgView,
									AppState.avatarWidth,
									AppState.getAvatarOptionsByMode());
							imgView.setTag(photoUrl);
						}
					}
					
					if ("10000".equals(present.getFrom_id())) {
						nameView.setText(getString(R.string.chat_official_name));
						official.setVisibility(View.VISIBLE);
					} else {
						nameView.setText(present.getFrom_user_name());
						official.setVisibility(View.GONE);
					}
					presentNameView.setText("送我" + present.getPresent_name());
					presentPriceView.setText(present.getPoint() + "积分");
					// create_time is in seconds; for example "1500000000" becomes 1500000000000 ms
					// before formatting.
					dataView.setText(TimeFormatter.format(Long.parseLong(present.getCreate_time()) * 1000));
                    // State "1" marks a received present, so the button hides and the present
                    // image and points show; any other value shows the receive button instead.
                    if("1".equals(present.getState())){
                    	receiveBtn.setVisibility(View.GONE);
                    	present_picture.setVisibility(View.VISIBLE);
                    	presentPriceView.setVisibility(View.VISIBLE);
                    	PlatformUtils.displayWidthThumbnail(PlatformUtils.MANAGE_URL
                                + present.getImg_url(), present_picture, p.a(60),
                                AppState.getPresentImageOptions());
					}else{
						receiveBtn.setVisibility(View.VISIBLE);
						present_picture.setVisibility(View.GONE);
						presentPriceView.setVisibility(View.GONE);
					}
                    
                    if ("10000".equals(present.getFrom_id())) {
						
						imgView.setOnClickListener(null);
					} else {
						imgView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								startActivity(new Intent().setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity)).putExtra("user_id", present.getFrom_id()));
							}
						});
					}
                    
					receiveBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							event("present_receive_me");
							showLoadingDialog("正在领取");
							String url = ApiUrls.getReceivePresentUrl(present.getId());
							PlatformApi.getInstance().fetchStringByUrl(
									spiceManager,
									new RequestCallback<StringJson>() {
										@Override
										public void onSuccess(
												StringJson result) {
											// A missing or non-numeric success value leaves coin
											// at 0, so no reward dialog appears; for example "5"
											// shows a dialog with 5.
											int coin = 0;
											try {
												coin = Integer
														.parseInt(result.getResult().getSuccess());
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (coin > 0) {
												RewardDialog rewardDialog = new RewardDialog(getActivity());
												rewardDialog.show("0", "" + coin);
											}
											
											HelloRecord.record(present.getFrom_id(), present.getId());
											
											ChatSocketManager.sendGiftThanks(present.getFrom_id(), present.getFrom_user_img(), present.getFrom_user_name());
											// Marking the model received and notifying the adapter
											// redraws this row with image and price instead of the
											// button, without refetching the list.
											present.setState("1");
											adapter.notifyDataSetChanged();
											
											// Listeners on EventBus elsewhere refresh user and
											// present-box data.
											EventBus.getDefault().post(new UpdateUserEvent());
											EventBus.getDefault().post(new UpdatePresentBoxEvent());
											cancelLoadingDialog();

										}

										@Override
										public void onError(int code,
												String message) {
											cancelLoadingDialog();
										}
									}, url);
						}
					});

					return convertView;
				}

			});
			listView.setAdapter(adapter);
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					emptyView.setAdapterView(listView);
				}
			}, 500);
			// When hasMorePages reports no further page, the footer is removed and noMoreData
			// stops load-more until the next refresh.
			if (!PlatformUtils.hasMorePages(result, page)) {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				noMoreData = true;
			}
		}
	}
	
	private void moreFavoriteList() {
		loadingMore = true;
		String url = ApiUrls.getReceivePresentListUrl(AppState.getUserId(), state, page + 1, PAGE_LIMIT);

		PlatformApi.getInstance().getPresentList(spiceManager, new RequestCallback<PresentListJson>() {
			@Override
			public void onSuccess(PresentListJson result) {
				loadingMore = false;
				// Only a 200 result code is merged; other codes end the load silently with page
				// unchanged.
				if (result.getCode() == 200) {
					moreAdapterToListView(result);
				}
			}
			
			@Override
			public void onError(int code, String message) {
				loadingMore = false;
				aj.a(getActivity()
						.getApplicationContext(), "加载失败");
			}
		}, url);
	}
	
	void moreAdapterToListView(PresentListJson result) {
		if (result != null) {
			// Models already in listData, as judged by Present's equals, are skipped so
			// overlapping pages add no duplicates.
			for (Present model : result.getResult().getData()) {
				if (!listData.contains(model)) {
					listData.add(model);
				}
			}
			adapter.notifyDataSetChanged();
			// page advances only after a successful merge, so a failed load-more asks for the same
			// page next time.
			page++;
			if (!PlatformUtils.hasMorePages(result, page)) {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				noMoreData = true;
			}
		}
	}

	/**
	 * Called at the start of each refresh so paging restarts at page 1 and the footer is back for
	 * load-more.
	 */
	void resetPage() {
		page = 1;
		noMoreData = false;
		loadingMore = false;
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last visible position counts the footer; when it equals adapter.getCount() while
		// idle, with no load running and more pages left, the next page is requested.
		int itemsLastIndex = adapter.getCount();
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex && !noMoreData && !loadingMore) {
			moreFavoriteList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 10 with 8 visible gives 17.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onStart() {
		// Requests go through spiceManager, so it is started here and stopped in onStop.
		spiceManager.start(getActivity());
		super.onStart();
	}
	
	@Override
	public void onStop() {
		stopSpiceManager();
		// Cleared on stop so load-more is not left blocked when the fragment starts again.
		loadingMore = false;
		super.onStop();
	}
	
	
}
