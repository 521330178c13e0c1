/*
 * Shows a paged ranking of users. The first three go into a top block added as the ListView
 * header, and the rest fill rows ranked from 4 on. Pull-to-refresh resets paging and fetches page
 * 1 through requestNetworkData into fillAdapterToListView. Scrolling to the end fetches the next
 * page through moreNetworkData into moreAdapterToListView. page, noMoreData, isLoading,
 * requestGeneration and the footer are shared by both paths and decide whether another page is
 * asked for. rankType, read from the arguments in onCreate, picks the list requested, the wording
 * and which viewers may open a profile.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Rank list fragment
 */
public class RankRichFragment extends ExtendBaseFragment implements AbsListView.OnScrollListener {

    /**
     * Page size sent with every request; a first page shorter than this marks the list as
     * finished.
     */
    public static final int PAGE_LIMIT_RANK = 20;

    /**
     * Cap on rows kept below the top three; with rank labels computed as position + 4, the last
     * allowed row (position 196) shows rank 200.
     */
    public static final int LIST_DATA_MAX_COUNT = 197;

    private BaseAdapter adapter;

    private View rankTopLayout;

    private ImageView top1ImgView;
    private TextView top1NameView;
    private TextView top1NumberView;
    private TextView top1HonorView;
    private ImageView top2ImgView;
    private TextView top2NameView;
    private TextView top2NumberView;
    private TextView top2HonorView;
    private ImageView top3ImgView;
    private TextView top3NameView;
    private TextView top3NumberView;
    private TextView top3HonorView;

    /**
     * Set once a response shows there is nothing further to load and cleared only by resetPage;
     * onScrollStateChanged checks it before asking for more.
     */
    private boolean noMoreData = false;

    /**
     * Rows of the list adapter; fillAdapterToListView takes the first three users out of it, so
     * index 0 is rank 4.
     */
    List<User> listData;

    /**
     * Last page merged into listData: 1 after a refresh, incremented only when a load-more result
     * is applied.
     */
    private int page = 1;

    private int limit = PAGE_LIMIT_RANK;

    /**
     * Chooses the list requested, the label texts and which current sex may open a profile; the
     * code handles the values 1 and 2.
     */
    int rankType = 1;

    /**
     * Sex value passed to the avatar display options: "1" for rankType 1, "0" for rankType 2, and
     * left at "1" for any other value.
     */
    String sex = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when the key is absent, and then sex keeps its default.
        rankType = getArguments().getInt("rank_type");
        if (rankType == 1) {
            sex = "1";
        } else if (rankType == 2) {
            sex = "0";
        }
    }

    ListView listView;

    PtrClassicFrameLayout ptrFrame;

    private View footerView;

    View errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before listViewPullHeader is handed to ptrFrame further down.
        initListViewPullHeader();
        View contentView = inflater.inflate(R.layout.fragment_rank_rich,
                container, false);

        listView = ap.a(contentView, R.id.listview);
        // The top block takes listView as parent only for layout params (attach is false);
        // onActivityCreated adds it as the header.
        rankTopLayout = inflater.inflate(getFeaturedLayout(),
                listView, false);
        initTopThreeView();
        top1ImgView = ap.a(rankTopLayout, R.id.top1_img);
        top1NameView = ap.a(rankTopLayout, R.id.top1_name);
        top1NumberView = ap.a(rankTopLayout, R.id.top1_rank_num);
        top1HonorView = ap.a(rankTopLayout, R.id.top1_rank_honor);
        top2ImgView = ap.a(rankTopLayout, R.id.top2_img);
        top2NameView = ap.a(rankTopLayout, R.id.top2_name);
        top2NumberView = ap.a(rankTopLayout, R.id.top2_rank_num);
        top2HonorView = ap.a(rankTopLayout, R.id.top2_rank_honor);
        top3ImgView = ap.a(rankTopLayout, R.id.top3_img);
        top3NameView = ap.a(rankTopLayout, R.id.top3_name);
        top3NumberView = ap.a(rankTopLayout, R.id.top3_rank_num);
        top3HonorView = ap.a(rankTopLayout, R.id.top3_rank_honor);

        errorView = ap.a(contentView, R.id.error);

        // The footer stays while more rows can load; paging removes it when the list ends, and
        // resetPage puts it back.
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.app_list_footer, null, false);
        listView.addFooterView(footerView);

        // Pauses image loading while the list scrolls or flings and forwards scroll callbacks to
        // this fragment, which drive load-more.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true, this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header, so subtract it. A tap on the header gives -1, and a
                // tap on the footer lands at listData.size(); both are ignored.
                position = position - listView.getHeaderViewsCount();
                if (listData == null || position < 0 || position >= listData.size()) {
                    return;
                }
                if (position < 3) {
                    gotoProfile(listData.get(position));
                } else {
                    gotoProfile(listData.get(position));
                }
            }
        });

        ptrFrame = ap.a(contentView, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset first so the request asks for page 1 and any load-more still in flight is
                // discarded when it returns.
                resetPage();
                requestNetworkData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 列表滚动到顶部时才允许下拉刷新
                return !content.canScrollVertically(-1);
            }
        });
        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load comes from this auto refresh through onRefreshBegin. Pending posts are
        // cleared in onDestroyView.
        ptrFrame.postDelayed(autoRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true, 500);
            }
        }, 200);

        // Keeps the top block from being added a second time to the same ListView.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(rankTopLayout);
        }
    }

    private int getFeaturedLayout() {
        // Style 0 uses the layout with number and honor views for all three places. Any other
        // value uses the alternate layout, where only first place has a number view.
        return AppInfo.getPrimaryHandler().getRankTopStyle() == 0 ? R.layout.widget_rank_top_layout : R.layout.zzf2_widget_rank_top_layout;
    }

    /**
     * Looks up views by the same style test as getFeaturedLayout; the non-zero style binds no
     * number view for places 2 and 3 and no honor views.
     */
    private void initTopThreeView() {
        if (AppInfo.getPrimaryHandler().getRankTopStyle() == 0) {
            top1ImgView = ap.a(rankTopLayout, R.id.top1_img);
            top1NameView = ap.a(rankTopLayout, R.id.top1_name);
            top1NumberView = ap.a(rankTopLayout, R.id.top1_rank_num);
            top1HonorView = ap.a(rankTopLayout, R.id.top1_rank_honor);
            top2ImgView = ap.a(rankTopLayout, R.id.top2_img);
            top2NameView = ap.a(rankTopLayout, R.id.top2_name);
            top2NumberView = ap.a(rankTopLayout, R.id.top2_rank_num);
            top2HonorView = ap.a(rankTopLayout, R.id.top2_rank_honor);
            top3ImgView = ap.a(rankTopLayout, R.id.top3_img);
            top3NameView = ap.a(rankTopLayout, R.id.top3_name);
            top3NumberView = ap.a(rankTopLayout, R.id.top3_rank_num);
            top3HonorView = ap.a(rankTopLayout, R.id.top3_rank_honor);
        } else {
            top1ImgView = ap.a(rankTopLayout, R.id.top1_img);
            top1NameView = ap.a(rankTopLayout, R.id.top1_name);
            top1NumberView = ap.a(rankTopLayout, R.id.top1_rank_num);
            top2ImgView = ap.a(rankTopLayout, R.id.top2_img);
            top2NameView = ap.a(rankTopLayout, R.id.top2_name);
            top3ImgView = ap.a(rankTopLayout, R.id.top3_img);
            top3NameView = ap.a(rankTopLayout, R.id.top3_name);
        }
    }

    /**
     * Fills the top block from the first three entries of listData, so it must run before
     * fillAdapterToListView removes them. Places past the list size keep what they showed before;
     * with two users, place 3 is left unchanged.
     */
    private void showTopLayoutData() {
        if (listData != null) {
            if (AppInfo.getPrimaryHandler().getRankTopStyle() == 0) {
                if (listData.size() > 0) {
                    showTopThree(top1ImgView, top1NameView, top1NumberView, top1HonorView,
                            listData.get(0));
                }

                if (listData.size() > 1) {
                    showTopThree(top2ImgView, top2NameView, top2NumberView, top2HonorView,
                            listData.get(1));
                }

                if (listData.size() > 2) {
                    showTopThree(top3ImgView, top3NameView, top3NumberView, top3HonorView,
                            listData.get(2));
                }
            } else {
                showFeaturedTopThree();
            }
        }
    }

    /**
     * Non-zero style: each shown place gets avatar and name, but only first place gets the count,
     * labelled by rankType.
     */
    private void showFeaturedTopThree() {
        if (listData != null) {
            if (listData.size() > 0) {
                User user = listData.get(0);
                initFeaturedAvatar(user, top1ImgView, top1NameView);
                if (TextUtils.isEmpty(user.getCount())) {
                    top1NumberView.setText("");
                } else {
                    if (rankType == 1) {
                        top1NumberView.setText("豪气：" + user.getCount());
                    } else {
                        top1NumberView.setText("魅力：" + user.getCount());
                    }
                }
            }

            if (listData.size() > 1) {
                initFeaturedAvatar(listData.get(1), top2ImgView, top2NameView);
            }

            if (listData.size() > 2) {
                initFeaturedAvatar(listData.get(2), top3ImgView, top3NameView);
            }
        }
    }

    /**
     * Uses square avatar options, unlike showTopThree; tapping the avatar goes through
     * gotoProfile.
     */
    private void initFeaturedAvatar(final User user, ImageView imageView, TextView textView) {
        String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + user.getImg(), AppState.avatarWidth);
        ImageLoader.getInstance().displayImage(imgUrl, imageView, AppState
                .getSquareAvatarOptionsBySex(sex));
        textView.setText(user.getUser_name());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProfile(user);
            }
        });
    }

    /**
     * Shows one place of the style-0 block; when the count is empty the number is cleared, but the
     * honor title keeps its old text.
     */
    private void showTopThree(ImageView imageView, TextView textView, TextView numView, TextView honorView,
                              final User user) {

        String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + user.getImg(), AppState.avatarWidth);
        ImageLoader.getInstance().displayImage(imgUrl, imageView, AppState
                .getAvatarOptionsBySex(sex));
        textView.setText(user.getUser_name());
        if (TextUtils.isEmpty(user.getCount())) {
            numView.setText("");
        } else {
            if (rankType == 1) {
                honorView.setText("手眼通天");
                numView.setText("豪气：" + user.getCount());
            } else {
                honorView.setText("绝代佳人");
                numView.setText("魅力：" + user.getCount());
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoProfile(user);
            }
        });
    }

    /**
     * 打开用户主页；榜单与当前用户性别不符时给出提示
     */
    final void gotoProfile(User user) {
        // A profile opens only when the viewer's sex is opposite to the list: rankType 1 needs
        // current sex "0", and rankType 2 needs "1". Example: rankType 1 with current sex "1"
        // falls through to the man-conflict toast.
        if ((rankType == 1 && "0".equals(AppState.getCurrentSexValue()))
                || (rankType == 2 && "1".equals(AppState.getCurrentSexValue()))) {
            final Intent intent = new Intent();
            // The target activity is resolved by a class name kept in a string resource, inside
            // this app's package.
            intent.setClassName(getActivity().getPackageName(),
                    getString(R.string.class_profile_activity));
            intent.putExtra("user_id", user.getId());
            intent.putExtra("user_name", user.getUser_name());
            intent.putExtra("user_img", user.getImg());
            intent.putExtra("user_age", user.getAge());
            intent.putExtra("user_height", user.getHeight());
            intent.putExtra("user_addr", user.getAddr());
            intent.putExtra("user_income", user.getIncome());
            intent.putExtra("user_img_width", AppState.avatarWidth);
            startActivity(intent);
        } else if ("1".equals(AppState.getCurrentSexValue())) {
            toastCenter(getString(R.string.rank_sex_conflict_man));
        } else {
            toastCenter(getString(R.string.rank_sex_conflict_woman));
        }
    }

    /**
     * Requests page (1 after resetPage) of the rankType list. On success it replaces the list and
     * ends the refresh animation. On error it ends the refresh and, 400 ms later, shows the error
     * view if the list adapter is missing or empty.
     */
    final void requestNetworkData() {

        PlatformApi.getInstance().getUserListByPage(spiceManager, new ListCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pager) {
                fillAdapterToListView(data, pager);
                errorView.setVisibility(View.GONE);
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int err, String errMsg) {
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                ptrFrame.postDelayed(errorCheckRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 400);
            }
        }, rankType, page, limit);

    }

    /**
     * <p>
     * 填充数据到Adapter并且适配ListView
     * </p>
     */
    final void fillAdapterToListView(List<User> data, PagerJson pager) {
        // 填充数据到Adapter并且适配ListView
        if (data != null) {
            // The response list itself becomes listData, so the removals below and later additions
            // change that list.
            listData = data;

            // A first page shorter than PAGE_LIMIT_RANK (for example 15 users) means no second
            // page. The footer is only removed here when an adapter already exists; the
            // hasMorePages check below removes it in any case.
            if (listData.size() < PAGE_LIMIT_RANK
                    || listData.size() > LIST_DATA_MAX_COUNT) {
                if (adapter != null) {
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
                noMoreData = true;
            }

            showTopLayoutData();

            // Drops the three users already shown in the top block, so row 0 is rank 4; with fewer
            // than three users the list ends up empty.
            for (int i = 0; i < 3; i++) {
                if (listData.size() > 0) {
                    listData.remove(0);
                }
            }

            // A new adapter is bound over listData on every refresh; moreAdapterToListView later
            // appends to that same list and notifies it.
            adapter = com.zallavex.lesscode.core.c_2
                    .a(
                            getActivity(),
                            listData,
                            R.layout.fragment_rank_rich_list_item,
                            new h<User>() {

                                @Override
                                public View getView(int position, View convertView, m vh,
                                                    User item) {

                                    RoundedImageView img = (RoundedImageView) vh.a(convertView,
                                            R.id.img);
                                    TextView rankSorView = (TextView) vh.a(convertView, R.id.rank_sort);
                                    TextView titleView = (TextView) vh.a(convertView,
                                            R.id.title);
                                    TextView honorText = (TextView) vh.a(convertView, R.id.honor_text);
                                    TextView honorNumView = (TextView) vh.a(convertView, R.id.honor_num);

                                    // Avatar style 0 makes row avatars round.
                                    if (AppInfo.getSecondaryHandler().getAvatarStyle() == 0) {
                                        img.setOval(true);
                                    }

                                    String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + item.getImg(), AppState.avatarWidth);
                                    // The URL is kept as the view's tag, so a recycled row already
                                    // showing this image does not load it again.
                                    if (img.getTag() == null
                                            || !img.getTag().equals(imgUrl)) {
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        imgUrl,
                                                        img,
                                                        AppState
                                                                .getAvatarOptionsByModeAndSex(sex));
                                        img.setTag(imgUrl);
                                    }

                                    titleView.setText(item.getUser_name());

                                    // Position 0 is rank 4, so three-digit ranks start at position
                                    // 96 and get the smaller text size.
                                    if (position + 4 > 99) {
                                        rankSorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                    } else {
                                        rankSorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    }
                                    rankSorView.setText("" + (position + 4));

                                    if (TextUtils.isEmpty(item.getCount())) {
                                        honorNumView.setText("");
                                    } else {
                                        if (rankType == 1) {
                                            honorNumView.setText("豪气：" + item.getCount());
                                        } else {
                                            honorNumView.setText("魅力：" + item.getCount());
                                        }
                                    }

                                    // Ranks 4 to 20 (positions 0 to 16) get the level-two badge;
                                    // rank 21 onward gets level three.
                                    if (position + 4 > 20) {
                                        if (rankType == 1) {
                                            honorText.setText("一掷千金");
                                        } else {
                                            honorText.setText("楚楚依人");
                                        }
                                        honorText.setTextColor(getResources().getColor(R.color.rank_level_three));
                                        honorText.setBackgroundResource(R.drawable.bg_rank_boy_level_three);
                                    } else {
                                        if (rankType == 1) {
                                            honorText.setText("威风八面");
                                        } else {
                                            honorText.setText("出水芙蓉");
                                        }
                                        honorText.setTextColor(getResources().getColor(R.color.rank_level_two));
                                        honorText.setBackgroundResource(R.drawable.bg_rank_boy_level_two);
                                    }

                                    return convertView;
                                }
                            }
                    );

            listView.setAdapter(adapter);

            // page is 1 here, so this asks whether the server reports a second page.
            if (!PlatformUtils.hasMorePages(pager, page)) {
                // 没有下一页(去掉Footer)
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
        }
    }

    /**
     * True while a load-more request is out; it stops onScrollStateChanged from sending another.
     */
    boolean isLoading = false;

    /**
     * Bumped by resetPage; a load-more response carrying an older value is dropped, so rows from
     * before a refresh are not appended to the new list.
     */
    private int requestGeneration = 0;

    private Runnable autoRefreshRunnable;

    private Runnable errorCheckRunnable;

    /**
     * <p>
     * 加载更多
     * </p>
     */
    private void moreNetworkData() {
        // Asks for page + 1 without changing page; page advances only when moreAdapterToListView
        // applies the result.
        isLoading = true;
        int nextPage = page + 1;
        final int generation = requestGeneration;
        PlatformApi.getInstance().getUserListByPage(spiceManager, new ListCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pager) {
                if (generation == requestGeneration) {
                    moreAdapterToListView(data, pager);
                }
                // Cleared even for a dropped stale response, so loading can resume after a
                // refresh.
                isLoading = false;
            }

            @Override
            public void onError(int err, String errMsg) {
                // 请求出错,显示错误信息
                aj.a(getActivity().getApplicationContext(),
                        getStringByIds(R.string.load_data_faiture));
                // page is unchanged on error, so the next scroll to the end asks for the same page
                // again.
                isLoading = false;
            }
        }, rankType, nextPage, limit);
    }

    /**
     * <p>
     * 填充更多数据到Adapter
     * </p>
     * <p>
     * 填充更多数据到Adapter完毕之后,刷新Adapter数据,同时页码加一
     * </p>
     */
    final void moreAdapterToListView(List<User> data, PagerJson pager) {
        // Appends only users not already present (by equals) and stops once listData holds
        // LIST_DATA_MAX_COUNT rows; further users in the page are skipped.
        if (data != null) {
            for (User u : data) {
                if (!listData.contains(u) && listData.size() < LIST_DATA_MAX_COUNT) {
                    listData.add(u);
                }
            }

            // Paging ends when the server reports no further page or the cap is reached. For
            // example, 180 rows plus a page of 20 stops at 197 and removes the footer.
            if (!PlatformUtils.hasMorePages(pager, page)
                    || listData.size() >= LIST_DATA_MAX_COUNT) { // 没有下一页(去掉Footer)
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
            adapter.notifyDataSetChanged();
            // 加载完成,将页数加一
            page++;
        }
    }

    /**
     * Prepares a fresh page-1 load: restores paging state, invalidates pending load-more results
     * and puts back the footer if paging removed it.
     */
    final void resetPage() {
        page = 1;
        requestGeneration++;
        limit = PAGE_LIMIT_RANK;
        noMoreData = false;
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * Index of the last row on screen, counting the header, set by onScroll.
     */
    private int visibleLastIndex;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The ListView's adapter count includes header and footer, so this is the footer's index.
        // A scroll that stops with it visible asks for the next page.
        int itemsLastIndex = listView.getAdapter().getCount() - 1; // 数据集最后一项的索引
        if (scrollState == SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex) {
            if (!noMoreData && !isLoading) {
                moreNetworkData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        visibleLastIndex = firstVisibleItem + visibleItemCount - 1; // 当前屏幕可见最后一项的索引

    }

    @Override
    public void onStart() {
        // Both list requests go through spiceManager, so it runs between onStart and onStop.
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        stopSpiceManager();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Drops runnables still pending on ptrFrame (the 200 ms auto refresh, the 400 ms
        // error check) while it is still attached, so they never run after destroy.
        if (ptrFrame != null) {
            ptrFrame.removeCallbacks(autoRefreshRunnable);
            ptrFrame.removeCallbacks(errorCheckRunnable);
        }
        super.onDestroyView();
    }
}
