/*
 * Shows a paged, pull-to-refresh list of people from the likeme list. A pull resets the paging and
 * calls initPersonalsList, which loads page 1 and builds a new adapter. morePersonalsList fetches
 * page + 1 and appends it, and page only advances after a success. A next page loads when
 * scrolling stops on the footer row, or when the first page has fewer than PAGE_LIMIT rows.
 * noMoreData and loadingMore stop extra requests, and the footer is removed once
 * PlatformUtils.hasMorePages reports no more pages. Tapping a row opens the profile activity named
 * by a string resource.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.c_2;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PersonalsApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.PersonalsListJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class LikeMeActivity extends ExtendBaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Carries both page requests. It is started in onStart and stopped in onStop.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	/* 用户列表控件 */
	 PtrClassicFrameLayout ptrFrame;
	 SwipeMenuListView listView;

	/* 空页面布局，列表为空时显示 */
	 EmptyView emptyView;

	/* 数据错误页布局，当数据无法展示时候显示 */
	 View errorView;

	/* ListView 底部view */
	private View footerView;

	/* 最后可见条目的索引 */
	private int visibleLastIndex;
	/**
	 * Replaced on every page 1 load and notified on appends. onScrollStateChanged reads its count.
	 */
	private BaseAdapter adapter;

	/**
	 * 是否已经加载完数据了
	 */
	private boolean noMoreData = false;

	/* whether a next-page request is pending */
	private boolean loadingMore = false;

	/* 当前页数 */
	private int page = 1;

	/**
	 * Page size placed in each request URL. resetPage restores it to PAGE_LIMIT.
	 */
	private int limit = 20;
	/**
	 * Also the row count below which the first page triggers an automatic next-page load.
	 */
	private static final int PAGE_LIMIT = 20;

	/* user list for adapter */
	List<Personals> listData;

	/**
	 * The activity is being created Build LayoutView data that backs the
	 * ListView
	 * 
	 * @param savedInstanceState
	 *            : session infomation
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_like_me);

		initHeaderView(getTitle().toString(), true);

		// 下拉刷新
		initListViewPullHeader();

		this.listView = ap.a(this, R.id.listview);
		this.emptyView = ap.a(this, R.id.empty);
		this.errorView = ap.a(this, R.id.error);

		this.emptyView.setEmptyText(R.string.empty_likeme_list);
		// The footer is the last row while more pages may exist. It is removed when none remain,
		// and resetPage adds it back.
		this.footerView = LayoutInflater.from(LikeMeActivity.this).inflate(R.layout.app_list_footer, null, false);
		this.listView.addFooterView(footerView);

		/* 滚动监听管理 */
		this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));

		/* 单击事件 */
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				/* 上拉加载数据，等待刷新，页面不会跳应 */
				if (position >= 0 && position < listData.size()) {
					Intent intent = new Intent();
					// Passes the row's id, name, image, age, height and address, plus the avatar
					// width from AppState.
					intent.setClassName(getPackageName(), getString(R.string.class_profile_activity));
					intent.putExtra("user_id", listData.get(position).getId());
					intent.putExtra("user_name", listData.get(position).getUser_name());
					intent.putExtra("user_img", listData.get(position).getImg());
					intent.putExtra("user_age", listData.get(position).getAge());
					intent.putExtra("user_height", listData.get(position).getHeight());
					intent.putExtra("user_addr", listData.get(position).getAddr());
					intent.putExtra("user_img_width", AppState.avatarWidth);
					startActivity(intent);
				}
			}
		});

		// ---pull down and refresh--------------------
		ptrFrame = ap.a(this, R.id.fragment_rotate_header_with_listview_frame);
		// The last-update time shown by the pull header is tied to this activity.
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Paging is reset first, so the refresh asks for page 1 with noMoreData cleared.
				resetPage();
				initPersonalsList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts only when the list is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, null);
			}

		});

		ptrFrame.setHeaderView(listViewPullHeader);
		ptrFrame.addPtrUIHandler(listViewPullHeader);
		// autoRefresh triggers onRefreshBegin, so the first load follows the same path as a manual
		// pull.
		ptrFrame.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrFrame.autoRefresh();
			}
		}, 100);
	}

	/**
	 * Loading personals basic information list
	 */
	final void initPersonalsList() {

		String url = getUrl(page); 

		PersonalsApi.getInstance().loadPersonalsList(spiceManager, new RequestCallback<PersonalsListJson>() {

			@Override
			public void onSuccess(PersonalsListJson personalsJson) {

				// A response code other than 200 leaves the list and error view unchanged, but
				// still ends the refresh.
				if (personalsJson.getCode() == 200) {

					fillAdapterToListView(personalsJson);
					errorView.setVisibility(View.GONE);
				}

				if (ptrFrame.isRefreshing()) {
					ptrFrame.refreshComplete();
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				aj.a(getApplicationContext(), getResources().getString(R.string.toast_favorite_data_failure_text));

				if (ptrFrame.isRefreshing()) {
					ptrFrame.refreshComplete();
				}
				// The error view appears 400 ms after the refresh indicator is released.
				ptrFrame.postDelayed(new Runnable() {

					@Override
					public void run() {
						errorView.setVisibility(View.VISIBLE);
					}
				}, 400);

			}

		}, url); 
	}

	/**
	 * 填充数据
	 */
	final void fillAdapterToListView(PersonalsListJson response) {

		if (response != null) {

			// Replaces listData and builds a new adapter, so any rows appended earlier are
			// dropped.
			listData = response.getResult().getData();
			adapter = c_2.a(this, listData, R.layout.likes_list_item, new h<Personals>() {

				@Override
				public View getView(int position, View convertView, m holder, Personals item) {

					TextView usernameView = holder.a(convertView, R.id.username_texv);
					ImageView imageView = holder.a(convertView, R.id.img);
					View viewLine = holder.a(convertView, R.id.divider);

					String url = PlatformUtils.IMAGE_URL + item.getImg();
					url = PlatformUtils.getThumbnailWidthUrl(url, AppState.avatarWidth);

					// The tag holds the URL last loaded into this recycled ImageView. The image is
					// requested only when the row's URL differs.
					if (imageView.getTag() == null || !imageView.getTag().equals(url)) {

						ImageLoader.getInstance().displayImage(url, imageView, AppState.getAvatarOptions());
						imageView.setTag(url);
					}

					usernameView.setText(item.getUser_name());

					// The divider is hidden on the last data row only.
					viewLine.setVisibility(position == listData.size() - 1 ? View.GONE : View.VISIBLE);

					return convertView;
				}
			});
			listView.setAdapter(adapter);

			// 数据不足一页时自动加载下一页
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (listData != null && listData.size() < PAGE_LIMIT && !noMoreData) {
						morePersonalsList();
					}
				}
			}, 500);

			// Checked against the page just shown; a false result removes the footer and blocks
			// further loads.
			if (!PlatformUtils.hasMorePages(response, page)) {

				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}

				noMoreData = true; // 没有更多的了
			}
		}
	}

	/**
	 * Loading the next page of the personals list
	 */
	private void morePersonalsList() {

		// Only one next-page request runs at a time. Both callbacks and onStart clear the flag.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		// Asks for page + 1 without changing page, so a failed load requests the same page again
		// next time.
		String url = getUrl(page + 1); 

		PersonalsApi.getInstance().loadPersonalsList(spiceManager, new RequestCallback<PersonalsListJson>() {

			@Override
			public void onSuccess(PersonalsListJson personalsJson) {

				loadingMore = false;
				if (personalsJson.getCode() == 200) {
					moreAdapterToListView(personalsJson);
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				loadingMore = false;
				aj.a(getApplicationContext(), getStringByIds(R.string.toast_delete_failure_text));
			}

		}, url); 
	}

	/**
	 * 填充数据
	 */
	final void moreAdapterToListView(PersonalsListJson response) {

		// update adapter
		if (response != null) {

			ArrayList<Personals> listMore = response.getResult().getData();
			// Appends the rows to listData and redraws the list.
			listData.addAll(listMore);
			adapter.notifyDataSetChanged(); /* notify data changed */

			// Advanced after the append so that hasMorePages checks the page just loaded.
			page++;

			if (!PlatformUtils.hasMorePages(response, page)) {

				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}

				noMoreData = true; // 没有更多的了
			}
		}
	}

	/**
	 * Scrolling to load data The listView when a scrolling to the bottom, then
	 * scrolling to load data, data is paged, when scrolling to the bottom, to
	 * determine the number of data is full of a page, if so, will load the next
	 * page data, if not the full page, will not load the next page
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The count covers data rows only, while visibleLastIndex also counts the footer. With 20
		// rows the footer sits at index 20, so the two match exactly when the footer is the last
		// visible row.
		int itemsLastIndex = adapter.getCount(); // number of data items
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
			if (!noMoreData) { // 没有更多的了的话，就不继续执行了。
				morePersonalsList();
			}
		}
	}

	/**
	 * Scrolling try notification inform applications that were scrolled
	 * firstVisibleItem : First visible list item subscript visibleItemCount :
	 * Visible screen to list item index totalItemCount : List of items is
	 * returned
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Receives the calls passed on through the PauseOnScrollListener set in onCreate. For
		// example, a first visible row of 15 with 6 rows visible gives 20.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	// 重置分页
	final void resetPage() {
		// Runs before each refresh and restores the footer if an earlier last page removed it.
		page = 1;
		limit = PAGE_LIMIT;
		noMoreData = false;
		loadingMore = false;

		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
	}

	// 根据page获取URL
	private String getUrl(int page) {
		// The page and the current limit are placed into the list URL.
		return ApiUrls.getUserPersonalsListUrl(1, page, limit); // 1=likeme
	}

	@Override
	protected void onStart() {

		spiceManager.start(this);
		// Clears loadingMore on every start so that an old flag cannot block later next-page
		// loads.
		loadingMore = false;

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
