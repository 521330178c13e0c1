/*
 * Shows one of three paged user lists, chosen by the favorite_type argument; tapping an item opens
 * that user's profile. Type 0 uses the user-visit list URL and gets swipe menus, type 1 uses the
 * visited list, and type 2 (the default) uses the visitor list. For types 1 and 2, a user whose
 * sex value is "1" and who lacks the matching privilege gets a VIP upgrade dialog instead of the
 * profile. A full load replaces listData and the adapter; scrolling onto the footer then fetches
 * the next page and appends it to listData. The fragment stays on EventBus from onCreate to
 * onDestroy to refresh user privileges.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.config.TextFormatter;
import com.brivonex.marriage.platform.event.UpdateFavoriteEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.util.TimeFormatter;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class FavoriteListFragment extends ExtendBaseFragment implements AbsListView.OnScrollListener {

    /**
     * PAY_TYPE_FAVORITED doubles as favoriteType 1, and both constants also pick the event tag in
     * showOpenVipDialog.
     */
    private static final int PAY_TYPE_VISIT = 0;//浏览
    private static final int PAY_TYPE_FAVORITED = 1;
    private static final int PAGE_LIMIT = 20;
    SwipeMenuListView listView;
    EmptyView emptyView;
    View errorView;
    PtrClassicFrameLayout ptrFrame;
    BaseAdapter adapter;
    List<Favorite> listData;
    private View footerView;
    /**
     * Adapter index of the last visible row, set by onScroll; a value equal to the adapter count
     * means the footer row is on screen.
     */
    private int visibleLastIndex;
    /**
     * noMoreData stops further page requests once the last page has arrived, and loadingMore
     * blocks a second request while one is in flight.
     */
    private boolean noMoreData = false;
    private boolean loadingMore = false;
    int favoriteType = 2;//default
    /**
     * The last page merged into listData; it rises only after a page has been appended.
     */
    private int page = 1;
    private int limit = PAGE_LIMIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registEventBus();
        spiceManager.start(getActivity());
        // Reading getArguments directly means the fragment must be created with an arguments
        // bundle; a missing key falls back to type 2.
        favoriteType = getArguments().getInt("favorite_type", 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        initLoadingDialog();
        initListViewPullHeader();
        listView = ap.a(fragmentView, R.id.listview);
        emptyView = ap.a(fragmentView, R.id.empty);
        errorView = ap.a(fragmentView, R.id.error);
        // Types 0, 1 and 2 each set their own empty text; any other value leaves the empty text
        // unset.
        if (favoriteType == 0) {
            emptyView.setEmptyText(R.string.empty_mefavorite_list);
        } else if (favoriteType == 2) {
            emptyView.setEmptyText(R.string.empty_favoriteme_list);
        } else if (favoriteType == PAY_TYPE_FAVORITED) {
            emptyView.setEmptyText(R.string.empty_favoriteme_visit);
        }
        // The footer is added before any adapter is set and stays until the last page arrives;
        // resetPage adds it back.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);
        listView.addFooterView(footerView);
        ptrFrame = ap.a(fragmentView, R.id.fragment_rotate_header_with_listview_frame);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Image loading pauses while scrolling and flinging. Scroll callbacks are still forwarded
        // to this fragment, so paging keeps working.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The range check skips the footer row, whose position equals listData.size().
                if (position >= 0 && position < listData.size()) {
                    if (favoriteType == PAY_TYPE_FAVORITED) {
                        event("me_visit_item_click");
                        // Only users whose sex value is "1" face the privilege check; other users,
                        // or no logged-in user, go straight to the profile.
                        if (AppState.getCurrentUser() != null && "1".equals(AppState.getCurrentSexValue())) {
                            if (!AppState.hasPrivilege(7)) {
                                // Type 1 passes PAY_TYPE_FAVORITED, so showOpenVipDialog tags the
                                // dialog "me_favorited". Type 2 below passes PAY_TYPE_VISIT and
                                // gets "me_visit".
                                showOpenVipDialog(getStringByIds(R.string.dialog_content_open_vip_favorite), PAY_TYPE_FAVORITED);
                                return;

                            }
                        }
                    }

                    if (favoriteType == 2) {//收藏我的&vip
                        event("me_favorited_item_click");
                        if (AppState.getCurrentUser() != null && "1".equals(AppState.getCurrentSexValue())) {
                            if (!AppState.hasPrivilege(15)) {
                                showOpenVipDialog(getStringByIds(R.string.dialog_content_open_vip_favorite), PAY_TYPE_VISIT);
                                return;

                            }
                        }
                    }

                    event("me_favorite_item_click");

                    // The profile activity's class name comes from a string resource and is
                    // resolved in this app's package at run time.
                    Intent intent = new Intent();
                    intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
                    intent.putExtra("user_id", listData.get(position).getAnother_userId());
                    intent.putExtra("user_name", listData.get(position).getAnother_userName());
                    intent.putExtra("user_img", listData.get(position).getAnother_userImg());
                    intent.putExtra("user_age", listData.get(position).getAnother_age());
                    intent.putExtra("user_height", listData.get(position).getAnother_height());
                    intent.putExtra("user_img_width", AppState.avatarWidth);
                    startActivity(intent);
                }
            }
        });

        if (favoriteType == 0) {
            setListViewSwipeMenu();
        }

        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrRefreshHandler(FavoriteListFragment.this));
        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);
        // The first load is scheduled 100 ms after setup rather than run inline.
        ptrFrame.postDelayed(new DelayedRefreshRunnable(
                FavoriteListFragment.this), 100);
    }

    /**
     * Any payType other than the two constants shows no dialog.
     */
    final void showOpenVipDialog(String content, int payType) {
        if (payType == PAY_TYPE_FAVORITED)
            showVipCommonDialog(content, "me_favorited");
        else if (payType == PAY_TYPE_VISIT)
            showVipCommonDialog(content, "me_visit");
    }

    private void setListViewSwipeMenu() {
        listView.setMenuCreator(new FavoriteMenuCreator(this));
        listView.setOnMenuItemClickListener(new FavoriteMenuItemClickListener(FavoriteListFragment.this));
    }

    final void initFavoriteList() {
        PlatformApi.getInstance().getFavoriteList(spiceManager, new RequestCallback<FavoriteListJson>() {
            @Override
            public void onSuccess(FavoriteListJson response) {
                // A non-success response still ends the refresh, but it leaves the list and the
                // error view untouched.
                if (PlatformUtils.isSuccess(response)) {
                    fillAdapterToListView(response);
                    errorView.setVisibility(View.GONE);
                }
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                toast(getStringByIds(R.string.load_data_faiture));
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                // The runnable gets the fragment, not this callback instance.
                ptrFrame.postDelayed(new RetryFavoriteRunnable(FavoriteListFragment.this), 400);
            }
        }, getUrl(page));
    }

    /**
     * Each full load replaces listData and builds a new adapter, discarding items merged in by
     * earlier page loads.
     */
    final void fillAdapterToListView(FavoriteListJson response) {
        if (response != null) {
            listData = PlatformUtils.getListData(response);
            adapter = com.zallavex.lesscode.core.c_2.a(getActivity(), listData,
                    R.layout.fragment_favorite_list_item, new h<Favorite>() {
                        @Override
                        public View getView(int pos, View contentView, m v, Favorite item) {
                            RoundedImageView avatarView = (RoundedImageView) v.a(contentView, R.id.img);
                            TextView nameView = (TextView) v.a(contentView, R.id.name);
                            TextView timeView = (TextView) v.a(contentView, R.id.time);
                            TextView profileView = (TextView) v.a(contentView, R.id.profile_text);

                            if (AppInfo.getSecondaryHandler().getAvatarMode() == 0) {
                                avatarView.setOval(true);
                            }

                            String imgUrl = PlatformUtils.IMAGE_URL + item.getAnother_userImg();
                            // The URL kept in the view's tag skips reloading when a recycled row
                            // already shows the same avatar.
                            if (avatarView.getTag() == null || !avatarView.getTag().equals(imgUrl)) {
                                PlatformUtils.displayWidthThumbnail(imgUrl, avatarView, AppState.avatarWidth, AppState.getAvatarOptionsByMode());
                                avatarView.setTag(imgUrl);
                            }
                            try {
                                // create_time is in seconds, so "60" becomes 60000 ms. A value
                                // that fails to parse is printed and leaves the time text as it
                                // was.
                                String date = TimeFormatter.format(Long.parseLong(item.getCreate_time()) * 1000);
                                timeView.setText(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            nameView.setText(item.getAnother_userName());
                            profileView.setText(TextFormatter.formatProfileSummary(item.getAnother_age(), item.getAnother_height(), item.getAnother_income()));
                            return contentView;
                        }
                    });

            listView.setAdapter(adapter);
            listView.postDelayed(new DelayedListRunnable(this), 500);

            // Once hasMorePages says none remain, the footer is removed (guarded against a second
            // removal) and noMoreData stops scroll loading.
            if (!PlatformUtils.hasMorePages(response, page)) {//没有更多数据
                if (listView.getFooterViewsCount() > 0)
                    listView.removeFooterView(footerView);
                noMoreData = true;
            }
        }
    }

    /**
     * Requests page + 1 but leaves page unchanged, so after a failure the next scroll to the end
     * asks for the same page again.
     */
    private void moreFavoriteList() {
        int morePage = page + 1;
        loadingMore = true;
        PlatformApi.getInstance().getFavoriteList(spiceManager, new RequestCallback<FavoriteListJson>() {
            @Override
            public void onSuccess(FavoriteListJson response) {
                loadingMore = false;
                // Only code 200 is merged; any other response just ends the load.
                if (response.getCode() == 200)
                    moreAdapterToListView(response);
            }

            @Override
            public void onError(int code, String msg) {
                loadingMore = false;
            }
        }, getUrl(morePage));
    }

    final void moreAdapterToListView(FavoriteListJson response) {
        if (response != null) {
            ArrayList<Favorite> list = response.getResult().getData();
            for (Favorite favorite : list) {
                // Items already in listData, by Favorite's equals, are skipped so that overlapping
                // pages do not duplicate rows.
                if (!listData.contains(favorite)) {
                    listData.add(favorite);
                }
            }
            adapter.notifyDataSetChanged();
            // Advancing after the merge means hasMorePages below is asked about the page just
            // loaded: page 1 plus a loaded page 2 gives page 2.
            page++;

            if (!PlatformUtils.hasMorePages(response, page)) {//没有更多数据
                if (listView.getFooterViewsCount() > 0)
                    listView.removeFooterView(footerView);
                noMoreData = true;
            }
        }
    }

    /**
     * Returns paging to the first page and restores the footer if an earlier last page removed it;
     * listData itself is left as it is.
     */
    final void resetPage() {
        page = 1;
        limit = PAGE_LIMIT;
        noMoreData = false;
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    final void favorite(String userId, final int position) {
        String fri_url = ApiUrls.getSetUserVisitUrl(AppState.getUserId(), userId, false);
        // The item is captured before the request, so removal is by object and is unaffected by
        // rows shifting while the request runs. An out-of-range position yields null.
        final Favorite target = (listData != null && position >= 0 && position < listData.size())
                ? listData.get(position) : null;
        PlatformApi.getInstance().fetchStringByUrl(spiceManager, new RequestCallback<StringJson>() {
            @Override
            public void onSuccess(StringJson response) {
                // The row is dropped only after the server answers with code 200, and the event
                // tells other subscribers that the favorite was cleared.
                if (response.getCode() == 200) {
                    if (listData != null && listData.size() > 0) {
                        listData.remove(target);
                        adapter.notifyDataSetChanged();
                        UpdateFavoriteEvent event = new UpdateFavoriteEvent();
                        event.setFavorited(false);
                        EventBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                toast(getString(R.string.toast_update_failure_text));

            }
        }, fri_url);
    }

    private String getUrl(int page) {
        String url;
        // Type 2 maps to the visitor list, type 1 to the visited list, and any other value,
        // including 0, to the user-visit list; all of them use the current limit.
        if (favoriteType == 2) {
            url = ApiUrls.getVisitorListUrl(AppState.getUserId(), page, limit);
        } else if (favoriteType == PAY_TYPE_FAVORITED) {
            url = ApiUrls.getVisitedListUrl(AppState.getUserId(), page, limit);
        } else {
            url = ApiUrls.getUserVisitListUrl(AppState.getUserId(), page, limit);
        }
        return url;
    }

    @SuppressWarnings("unused")
    public void onEvent(UpdateUserPowerEvent event) {
        // The loading dialog appears only when the event asks for it; UserPowerCallback handles
        // the reply.
        if (event.isToast())
            showLoadingDialog(getStringByIds(R.string.updating_your_power));
        PlatformApi.getInstance().getUserPower(spiceManager, new UserPowerCallback(this));
    }

    @Override
    public void onDestroy() {
        // Unregistering and stopping requests happen before super.onDestroy, which hands the
        // fragment to the ref watcher.
        unRegistEventBus();
        stopSpiceManager();
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 items the footer sits at index 20, so reaching it while idle (say 12 + 9 - 1 =
        // 20) loads the next page, unless paging has ended or a load is already running.
        final int count = adapter.getCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == count) {
            if (!noMoreData && !loadingMore) {
                moreFavoriteList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracting 1 turns the first-plus-count sum into the index of the last visible row,
        // footer included.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

}
