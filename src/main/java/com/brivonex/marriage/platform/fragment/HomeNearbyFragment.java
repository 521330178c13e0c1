/*
 * Loads nearby users into a pull-to-refresh list with paging. onActivityCreated starts autoRefresh
 * after 200 ms; the refresh handler resets page to 1 and calls requestNetworkData, which replaces
 * listData, while an idle scroll onto the last row calls moreNetworkData, which appends unseen
 * users and advances page. Both loaders share page, noMoreData and isLoading, and updateFooter
 * adds or removes the footer as the pager says. The spiceManager started in onCreate is stopped in
 * onDestroy, and callbacks still queued on the frame's handler are dropped in onDestroyView.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.config.TextFormatter;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Users near the current user: the user list of type 2, filtered by the current user's address,
 * one user per row. Pull-to-refresh reloads page 1 and scrolling to the end loads the next page.
 */
public class HomeNearbyFragment extends ExtendBaseFragment implements OnScrollListener {

    /**
     * List type sent to getUserList by both loaders of this fragment.
     */
    private static final int TYPE_NEARBY = 2;

    PtrClassicFrameLayout ptrFrame;
    View listViewParent;
    ListView listView;
    View errorView;
    BaseAdapter adapter;
    private View footerView;
    private List<User> listData = new ArrayList<User>();
    /**
     * One-based index of the last page loaded; reset to 1 on a pull and incremented only after a
     * next-page load returns data.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 15;
    /**
     * Set by updateFooter when no pages remain and cleared by each pull; while set, idle scrolling
     * starts no next-page load.
     */
    private boolean noMoreData = false;
    /**
     * True only while moreNetworkData awaits its reply, so repeated idle scrolls cannot start a
     * second next-page request.
     */
    private boolean isLoading = false;
    /**
     * Index of the last visible adapter row, footer included, updated on every scroll callback.
     */
    private int visibleLastIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here and stopped in onDestroy, so both loaders' requests run within the
        // fragment's lifetime.
        spiceManager.start(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before inflating, because the frame takes it further down as both header view and
        // UI handler.
        initListViewPullHeader();

        View rootView = inflater.inflate(R.layout.fragment_home_nearby, container, false);
        listViewParent = ap.a(rootView, R.id.listview_parent);
        listView = ap.a(rootView, R.id.listview);
        errorView = ap.a(rootView, R.id.error);
        ptrFrame = ap.a(rootView, R.id.fragment_rotate_header_with_listview_frame);

        // Added before the adapter is set; updateFooter later removes it, or adds it back,
        // depending on whether more pages remain.
        footerView = inflater.inflate(R.layout.app_list_footer, null, false);
        listView.addFooterView(footerView);

        adapter = com.zallavex.lesscode.core.c_2.a(getActivity(), listData, R.layout.fragment_nearby_list_item,
                new h<User>() {
                    @Override
                    public View getView(int position, View convertView, m holder, User user) {
                        RoundedImageView img = holder.a(convertView, R.id.img);
                        TextView title = holder.a(convertView, R.id.title);
                        ImageView vip = holder.a(convertView, R.id.vip);
                        TextView profileText = holder.a(convertView, R.id.profile_text);
                        TextView sign = holder.a(convertView, R.id.sign);

                        String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + user.getImg(),
                                p.a(160));
                        // The URL is kept as the view's tag so a recycled row reloads only when
                        // its user's image changes; without the check every getView call would
                        // restart the same load.
                        if (img.getTag() == null || !img.getTag().equals(imgUrl)) {
                            ImageLoader.getInstance().displayImage(imgUrl, img, AppState.getAvatarOptionsBySex(AppState.getOppositeSex()));
                            img.setTag(imgUrl);
                        }
                        title.setText(user.getUser_name());
                        // Only the exact string "1" shows the VIP badge; null or any other value
                        // hides it.
                        vip.setVisibility("1".equals(user.getIs_vip()) ? View.VISIBLE : View.GONE);
                        profileText.setText(TextFormatter.formatProfileSummaryRaw(user.getAge(), user.getHeight(),
                                user.getAddr()));
                        sign.setText(user.getSign());
                        return convertView;
                    }
                });
        listView.setAdapter(adapter);
        // PauseOnScrollListener pauses image loading during scrolls and flings and forwards the
        // scroll callbacks to this fragment, which drives the paging.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row has position listData.size().
                if (position >= 0 && position < listData.size()) {
                    goToProfileActivity(listData.get(position));
                }
            }
        });

        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from the first page and clears the end-of-list state, so
                // next-page loading works again after a refresh.
                page = 1;
                noMoreData = false;
                errorView.setVisibility(View.GONE);
                requestNetworkData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        listData.isEmpty() ? listViewParent : listView, header);
            }
        });
        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted through the frame with a 200 ms delay, so onDestroyView's clearing of the frame's
        // handler drops it if the view is destroyed first.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 200);
    }

    /**
     * The current user's address narrows the list to people nearby; without one the list is not
     * narrowed.
     */
    private HashMap<String, String> getConditions() {
        // Read again for every request, so both loaders filter by the address cached at that
        // moment.
        User me = AppState.loadUserFromCache(true);
        if (me == null || TextUtils.isEmpty(me.getAddr())) {
            return null;
        }
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("addr", me.getAddr());
        return conditions;
    }

    /**
     * Loads page `page` (1 after a pull) and replaces the rows; on success with data the footer
     * follows the pager, and in every outcome a running refresh is completed.
     */
    final void requestNetworkData() {
        PlatformApi.getInstance().getUserList(spiceManager, new ListCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pager) {
                // A null list leaves rows and footer as they were but still hides the error view.
                if (data != null) {
                    // Clearing before adding replaces all earlier pages, so after a refresh only
                    // page 1 remains.
                    listData.clear();
                    listData.addAll(data);
                    adapter.notifyDataSetChanged();
                    updateFooter(pager);
                }
                errorView.setVisibility(View.GONE);
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int errId, String errMsg) {
                aj.a(getActivity().getApplicationContext(), getStringByIds(R.string.load_data_faiture));
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                // The error view appears only when there is nothing to show; existing rows stay
                // visible with just the toast.
                if (listData.isEmpty()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }, TYPE_NEARBY, page, limit, getConditions());
    }

    /**
     * Requests page + 1 and appends it; page advances only on success with data, so after page 2
     * it asks for 3 and page becomes 3, while a failure retries the same page on the next idle
     * scroll at the end.
     */
    private void moreNetworkData() {
        isLoading = true;
        PlatformApi.getInstance().getUserList(spiceManager, new ListCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pager) {
                if (data != null) {
                    for (User user : data) {
                        // Users already in the list are skipped, so overlapping pages show nobody
                        // twice; the test relies on User's equals.
                        if (!listData.contains(user)) {
                            listData.add(user);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Incremented before updateFooter so the pager is checked against the page
                    // just loaded.
                    page++;
                    updateFooter(pager);
                }
                // Reset on success whether or not data came back, and on error too, so no outcome
                // blocks later loads.
                isLoading = false;
            }

            @Override
            public void onError(int errId, String errMsg) {
                aj.a(getActivity().getApplicationContext(), getStringByIds(R.string.load_data_faiture));
                isLoading = false;
            }
        }, TYPE_NEARBY, page + 1, limit, getConditions());
    }

    /**
     * The footer shows while more pages remain.
     */
    private void updateFooter(PagerJson pager) {
        // PlatformUtils.hasMorePages decides from the pager and current page; noMoreData is set
        // only in the else branch and cleared only by a pull.
        if (PlatformUtils.hasMorePages(pager, page)) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        } else {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
            noMoreData = true;
        }
    }

    final void goToProfileActivity(User user) {
        Intent it = new Intent();
        // The target activity is resolved from a class name held in a string resource, not from a
        // class reference.
        it.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
        it.putExtra("user_id", user.getId());
        it.putExtra("user_name", user.getUser_name());
        it.putExtra("user_img", user.getImg());
        it.putExtra("user_age", user.getAge());
        it.putExtra("user_height", user.getHeight());
        it.putExtra("user_addr", user.getAddr());
        it.putExtra("user_income", user.getIncome());
        // Sends the same p.a(160) width used for the list thumbnail.
        it.putExtra("user_img_width", p.a(160));
        startActivity(it);
    }

    @Override
    public void onDestroy() {
        stopSpiceManager();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops the delayed first refresh and any other callbacks still queued on the frame's
        // handler, so none run after the view is gone.
        if (ptrFrame != null && ptrFrame.getHandler() != null) {
            ptrFrame.getHandler().removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter returned here counts the footer too, so with 15 users and the footer shown
        // the last index is 15, the footer row.
        int itemsLastIndex = listView.getAdapter().getCount() - 1;
        // A load starts only once scrolling stops with the last row visible, the end not reached,
        // no load running and at least one user shown.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex
                && !noMoreData && !isLoading && !listData.isEmpty()) {
            moreNetworkData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible row 10 and 6 visible rows give index 15.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
