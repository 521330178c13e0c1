/*
 * Shows recommended users in a pull-to-refresh list, with an ad slider as the list header and one
 * of three row layouts chosen by the layout type. A pull resets the page, fetches a page of users,
 * regroups them and notifies every adapter, then fetches the ads; the first pull starts by itself
 * after the activity is created. Scrolling to the end fetches the next page and appends it.
 * listData holds every loaded user, and setGroupData and setFeaturedGroupData rebuild the
 * three-per-row and two-per-row lists from it after each load. The page number is saved through
 * AppState between refreshes, and greetings go through the one shared likeClickListener and
 * HelloRecord.
 */
package com.brivonex.marriage.platform.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.j;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.q;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.WebViewActivity;
import com.brivonex.marriage.platform.api.DataService;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.config.TextFormatter;
import com.brivonex.marriage.platform.upload.HelloRecord;
import com.brivonex.marriage.platform.event.HelloEvent;
import com.brivonex.marriage.platform.event.UpdateLocationEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.RecommendCon;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserForGroup;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is also its own scroll listener, reached through the PauseOnScrollListener set in
 * onCreateView; onScroll records the last visible position and onScrollStateChanged uses it to
 * decide when to load more.
 */
public class HomeRecommendFragment extends ExtendBaseFragment implements OnScrollListener {

    /**
     * Hosts the list and the pull header; delayed runnables are posted on it, and onDestroyView
     * removes them from its handler.
     */
    PtrClassicFrameLayout ptrFrame;
    View list_header;
    /**
     * Adapter with three users per row; built only when the layout type is neither 2 nor 3, and
     * otherwise left null, which also turns off load-more in onScrollStateChanged.
     */
    BaseAdapter adapter;
    /**
     * Adapter with one user per row over listData; built for layout type 2 and for any type other
     * than 1 and 3.
     */
    BaseAdapter listadapter;
    /**
     * Adapter with two users per row over featuredGroupData; built only for layout type 3.
     */
    BaseAdapter featuredAdapter;
    View listViewParent;
    ListView listView;
    /**
     * Inflated with listView as parent but not attached, so it can be added as a header view and
     * later removed when no ads come back.
     */
    View adListLayout;
    SliderLayout sliderLayout;
    /**
     * When true, fillAdapterToListView sets listadapter on the list again after each refresh; it
     * starts false, so the default layout first shows the three-per-row adapter.
     */
    boolean isList = false;
    ImageView switch_list;
    /**
     * Every user loaded since the last refresh, in server order; the grouped lists below are
     * derived from it and rebuilt after each change.
     */
    private List<User> listData = new ArrayList<User>();
    private List<UserForGroup> groupData = new ArrayList<UserForGroup>();
    private List<UserForGroup> featuredGroupData = new ArrayList<UserForGroup>();
    private View footerView;
    /**
     * Set once the pager reports no further page and cleared only by resetPage; while set,
     * scrolling to the end requests nothing.
     */
    private boolean noMoreData = false;
    /**
     * Last visible ListView position, header and footer views included, as written by onScroll.
     */
    private int visibleLastIndex;
    View errorView;
    /**
     * Read from AppState once when the fragment is built; resetPage replaces it before every
     * refresh, and each successful load-more raises it by one.
     */
    private int page = AppState.getRecommendPage();
    /**
     * Page size sent with every user request; resetPage sets it back to 15.
     */
    private int limit = 15;

    /**
     * Assigned by LikeClickListener for each greeting on API 11 and later.
     */
    ValueAnimator likeValueAnimator;

    /**
     * One listener for every like control in all three adapters; it takes the target User from the
     * tapped view's tag, so a binder must set the tag whenever it attaches this listener.
     */
    LikeClickListener likeClickListener = new LikeClickListener(this);

    /**
     * Set when the ad request returns no entries; since it lives on the fragment and not the view,
     * a recreated view does not add the ad header again.
     */
    boolean noAd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event bus registration and the request manager are started here and undone in onDestroy,
        // so both stay active across view recreation.
        registEventBus();
        spiceManager.start(getActivity());
    }

    /**
     * Acts only on events flagged as coming from registration and only while a view exists; the
     * runnable goes through ptrFrame after 100 ms, so onDestroyView can drop it.
     */
    public void onEvent(UpdateLocationEvent event) {
        // 如果是从注册页面过来的
        if (event.isFromRegist() && ptrFrame != null) {
            ptrFrame.postDelayed(new LocationUpdateRunnable(this), 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates listViewPullHeader, which must exist before setHeaderView and addPtrUIHandler
        // use it below.
        initListViewPullHeader();

        View rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);

        listViewParent = ap.a(rootView, R.id.listview_parent);
        list_header = ap.a(rootView, R.id.list_header);
        listView = ap.a(rootView, R.id.listview);

        // addheaderView
        adListLayout = inflater.inflate(R.layout.widget_slide_layout, listView, false);
        sliderLayout = ap.a(adListLayout, R.id.slider);
        ImageView adClose = ap.a(adListLayout, R.id.ad_close);
        adClose.setOnClickListener(new AdCloseClickListener(this));
        errorView = ap.a(rootView, R.id.error);

        switch_list = ap.a(rootView, R.id.switch_list);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);

        // The two true flags pause image loading during scroll and during fling; scroll callbacks
        // are passed on to this fragment for paging.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));

        ptrFrame = ap.a(rootView, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Keeps a mostly horizontal drag, such as a swipe on the ad slider, from starting a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // resetPage runs first so the request uses the restored page number and limit; the
                // error view is hidden while the new load runs.
                resetPage();
                requestNetworkData();
                errorView.setVisibility(View.GONE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Once any adapter has rows, a pull may start only when the list itself is
                // scrolled to the top; with nothing loaded the check uses the list's parent view
                // instead.
                if ((adapter != null && adapter.getCount() > 0) || (listadapter != null && listadapter.getCount() > 0)
                        || (featuredAdapter != null && featuredAdapter.getCount() > 0)) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, listViewParent, header);
                }
            }
        });

        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);

        switch_list.setOnClickListener(new SwitchListClickListener(this));

        // Added before setAdapter below, since ListView before API 19 accepts header views only
        // while no adapter is set; the count check keeps a recreated view from getting a second
        // copy.
        if (!noAd && listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(adListLayout);
        }

        initAdapter();

        // Type 1 shows the three-per-row adapter, 2 the one-user rows and 3 the two-per-row rows;
        // any other value shows the three-per-row adapter and is the only case that leaves
        // switch_list visible.
        if (AppInfo.getPrimaryHandler().getRecommendLayoutType() == 1) {
            listView.setAdapter(adapter);
            switch_list.setVisibility(View.GONE);
        } else if (AppInfo.getPrimaryHandler().getRecommendLayoutType() == 2) {
            listView.setAdapter(listadapter);
            switch_list.setVisibility(View.GONE);
        } else if (AppInfo.getPrimaryHandler().getRecommendLayoutType() == 3) {
            listView.setAdapter(featuredAdapter);
            switch_list.setVisibility(View.GONE);
        } else {
            listView.setAdapter(adapter);
            switch_list.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void initAdapter() {

        // Builds only the adapters the current layout type can show; each wraps its own list
        // field, and the fill methods change those lists in place instead of replacing them, so
        // the adapters keep seeing the current data.
        if (AppInfo.getPrimaryHandler().getRecommendLayoutType() != 1
                && AppInfo.getPrimaryHandler().getRecommendLayoutType() != 3) {

            listadapter = com.zallavex.lesscode.core.c_2.a(getActivity(), listData, R.layout.home_recommend_list_item,
                    new h<User>() {
                        // Made once in the instance initializer and shared by the message icon of
                        // every row; mutate gives it drawable state of its own.
                        Drawable msgDrawable;

                        {
                            msgDrawable = q.a(
                                    getResources().getDrawable(R.mipmap.tab_btn_present_normal),
                                    getResources().getColorStateList(
                                            R.color.global_primary_drawable_color_normal)).mutate();
                        }

                        @Override
                        public View getView(int position, View convertView, m holder, final User user) {
                            RelativeLayout userInfoContent = holder.a(convertView, R.id.user_info_content);
                            RoundedImageView img = holder.a(convertView, R.id.img);
                            ImageView likeIcon = holder.a(convertView, R.id.like_icon);
                            ImageView msgIcon = holder.a(convertView, R.id.msg_icon);

                            RelativeLayout likeContainer = holder.a(convertView, R.id.like_container);
                            RelativeLayout msgContainer = holder.a(convertView, R.id.msg_container);

                            TextView personalsText = holder.a(convertView, R.id.personals_text);
                            TextView personalsTitle = holder.a(convertView, R.id.personals_title);
                            TextView title = holder.a(convertView, R.id.title);

                            ImageView vip = holder.a(convertView, R.id.vip);
                            ImageView video = holder.a(convertView, R.id.video);
                            ImageView audio = holder.a(convertView, R.id.audio);
                            ImageView hot = holder.a(convertView, R.id.hot);

                            TextView profileText = holder.a(convertView, R.id.profile_text);

                            // The URL joins the image host and the user's image path, sized with
                            // p.a(160); the view's tag holds the last URL loaded into it, so a
                            // recycled row for the same user skips the reload.
                            String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + user.getImg(),
                                    p.a(160));
                            if (img.getTag() == null || !img.getTag().equals(imgUrl)) {
                                // Loaded with options from AppState.getBlurAvatarOptionsBySex for
                                // the opposite sex, unlike initAvatar, which uses the current sex
                                // value.
                                ImageLoader.getInstance().displayImage(imgUrl, img, AppState.getBlurAvatarOptionsBySex(AppState.getOppositeSex()));
                                img.setTag(imgUrl);
                            }

                            // The tag hands the User to likeClickListener; an already greeted user
                            // gets no listener, and the icon uses the normal colour when greeted
                            // and the light grey colour otherwise.
                            likeContainer.setTag(user);
                            boolean helloedValue = HelloRecord.isRecorded(user.getId());
                            likeContainer.setOnClickListener(helloedValue ? null : likeClickListener);

                            likeIcon.setImageDrawable(q.a(getResources().getDrawable(R.mipmap.home_btn_gouda),
                                    getResources().getColorStateList(
                                            helloedValue ? R.color.global_primary_drawable_color_normal
                                                    : R.color.global_primary_drawable_color_gray_light)).mutate());

                            msgIcon.setImageDrawable(msgDrawable);

                            // 判断是否为VIP
                            if (TextUtils.isEmpty(user.getIs_vip()) || "0".equals(user.getIs_vip())) {
                                if (TextUtils.isEmpty(user.getVideo_url()) || "0".equals(user.getVideo_url())) {
                                    video.setVisibility(View.GONE);

                                    if (TextUtils.isEmpty(user.getAudio_url()) || "0".equals(user.getAudio_url())) {
                                        audio.setVisibility(View.GONE);
                                    } else {
                                        audio.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    video.setVisibility(View.VISIBLE);
                                    audio.setVisibility(View.GONE);
                                }

                                vip.setVisibility(View.GONE);
                            } else {
                                vip.setVisibility(View.VISIBLE);

                                video.setVisibility(View.GONE);
                                audio.setVisibility(View.GONE);
                            }

                            // The hot badge shows only when getHot is exactly "1".
                            if ("1".equals(user.getHot())) {
                                hot.setVisibility(View.VISIBLE);
                            } else {
                                hot.setVisibility(View.GONE);
                            }
                            title.setText(user.getUser_name());

                            profileText.setText(TextFormatter.formatProfileSummaryRaw(user.getAge(), user.getHeight(),
                                    user.getAddr()));

                            // When every field that checkUserInfoIsEmpty checks is empty, the row
                            // shows the partner-preference sentence instead of the profile
                            // details; both texts get the same leading spacing.
                            if (checkUserInfoIsEmpty(user)) {
                                personalsTitle.setText("征友条件");
                                String conditionTxt = "　　 　　" + formatFriendcondition(user);
                                personalsText.setText(conditionTxt);
                            } else {
                                personalsTitle.setText("个人资料");
                                String data = "　　 　　" + TextFormatter.formatUserDetails(user);
                                personalsText.setText(data);
                            }

                            // The listener gets the fragment, not this row binder.
                            userInfoContent.setOnClickListener(new ItemProfileClickListener(HomeRecommendFragment.this, user));

                            // Starts the activity named by R.string.class_present_mall_activity
                            // and passes it the row user's id, image and name.
                            msgContainer.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClassName(getContext().getPackageName(),
                                            getString(R.string.class_present_mall_activity));
                                    intent.putExtra("user_id", user.getId());
                                    intent.putExtra("user_img", user.getImg());
                                    intent.putExtra("user_name", user.getUser_name());
                                    startActivity(intent);
                                }
                            });

                            return convertView;
                        }
                    });
        }

        if (AppInfo.getPrimaryHandler().getRecommendLayoutType() != 2
                && AppInfo.getPrimaryHandler().getRecommendLayoutType() != 3) {
            // Binds rows of up to three users built by setGroupData; each slot is bound the same
            // way, and an empty slot hides its photo.
            adapter = com.zallavex.lesscode.core.c_2.a(getActivity(), groupData,
                    new int[] { R.layout.fragment_recommend_list_item }, new j<UserForGroup>() {

                        @Override
                        public View getView(int position, View convertView, m holder,
                                final UserForGroup user) {

                            ImageView photo_1 = holder.a(convertView, R.id.photo_1);
                            ImageView photo_2 = holder.a(convertView, R.id.photo_2);
                            ImageView photo_3 = holder.a(convertView, R.id.photo_3);

                            ImageView like_1 = holder.a(convertView, R.id.like_1);
                            ImageView like_2 = holder.a(convertView, R.id.like_2);
                            ImageView like_3 = holder.a(convertView, R.id.like_3);

                            ImageView video_icon_1 = holder.a(convertView, R.id.video_1);
                            ImageView video_icon_2 = holder.a(convertView, R.id.video_2);
                            ImageView video_icon_3 = holder.a(convertView, R.id.video_3);

                            ImageView audio_icon_1 = holder.a(convertView, R.id.audio_1);
                            ImageView audio_icon_2 = holder.a(convertView, R.id.audio_2);
                            ImageView audio_icon_3 = holder.a(convertView, R.id.audio_3);

                            ImageView wechat_icon_1 = holder.a(convertView, R.id.wechat_1);
                            ImageView wechat_icon_2 = holder.a(convertView, R.id.wechat_2);
                            ImageView wechat_icon_3 = holder.a(convertView, R.id.wechat_3);

                            ImageView sex_icon_1 = holder.a(convertView, R.id.sex_1);
                            ImageView sex_icon_2 = holder.a(convertView, R.id.sex_2);
                            ImageView sex_icon_3 = holder.a(convertView, R.id.sex_3);

                            ImageView vip_icon_1 = holder.a(convertView, R.id.vip_1);
                            ImageView vip_icon_2 = holder.a(convertView, R.id.vip_2);
                            ImageView vip_icon_3 = holder.a(convertView, R.id.vip_3);

                            TextView name_1 = holder.a(convertView, R.id.name_1);
                            TextView name_2 = holder.a(convertView, R.id.name_2);
                            TextView name_3 = holder.a(convertView, R.id.name_3);

                            ImageView hot_1 = holder.a(convertView, R.id.hot_1);
                            ImageView hot_2 = holder.a(convertView, R.id.hot_2);
                            ImageView hot_3 = holder.a(convertView, R.id.hot_3);

                            // pos0
                            if (user.getUser_1() != null) {

                                // setGroupData sets User_1 on each row it makes, so for those rows
                                // this slot is filled and the else branch below is not reached.
                                final User user_1 = user.getUser_1();
                                String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL
                                        + user_1.getImg(), p.a(160));
                                if (photo_1.getTag() == null || !photo_1.getTag().equals(imgUrl)) {
                                    ImageLoader.getInstance().displayImage(imgUrl, photo_1);
                                    photo_1.setTag(imgUrl);
                                }

                                photo_1.setVisibility(View.VISIBLE);
                                name_1.setText(user_1.getUser_name());

                                // This layout keeps the like icon hidden, but its tag, image and
                                // listener are still set from HelloRecord so they match the
                                // greeted state.
                                like_1.setTag(user_1);
                                like_1.setVisibility(View.GONE);
                                boolean helloedValue = HelloRecord.isRecorded(user_1.getId());
                                if (helloedValue) {
                                    like_1.setImageResource(R.mipmap.ic_recommend_like_selected);
                                    like_1.setOnClickListener(null);
                                } else {
                                    like_1.setImageResource(R.mipmap.ic_recommend_like_unselected);
                                    like_1.setOnClickListener(likeClickListener);
                                }

                                // Video comes before audio; here only an empty URL counts as
                                // absent, so a "0" URL still shows a badge.
                                if (!TextUtils.isEmpty(user_1.getVideo_url())) {
                                    video_icon_1.setVisibility(View.VISIBLE);

                                    audio_icon_1.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(user_1.getAudio_url())) {
                                    video_icon_1.setVisibility(View.GONE);

                                    audio_icon_1.setVisibility(View.VISIBLE);
                                } else {
                                    audio_icon_1.setVisibility(View.GONE);

                                    video_icon_1.setVisibility(View.GONE);
                                }

                                /**
                                 * 区分性别如果0或者微信为空的情况则不显示
                                 */
                                if (!"0".equals(AppState.getCurrentSexValue()) && !TextUtils.isEmpty(user_1.getWechat())) {
                                    wechat_icon_1.setVisibility(View.VISIBLE);
                                } else {
                                    wechat_icon_1.setVisibility(View.GONE);
                                }

                                /**
                                 * 设置VIP标记的可见状况
                                 */
                                if ("1".equals(user_1.getIs_vip())) {
                                    vip_icon_1.setVisibility(View.VISIBLE);
                                } else {
                                    vip_icon_1.setVisibility(View.GONE);
                                }

                                /**
                                 * 如果用户不是女用户，性别标签不展示
                                 */
                                if ("1".equals(AppState.getCurrentSexValue())) {
                                    sex_icon_1.setImageResource(R.mipmap.ic_female_rect);
                                    sex_icon_1.setVisibility(View.VISIBLE);
                                } else {
                                    sex_icon_1.setVisibility(View.GONE);

                                }

                                if ("1".equals(user_1.getHot())) {
                                    hot_1.setVisibility(View.VISIBLE);
                                } else {
                                    hot_1.setVisibility(View.GONE);
                                }
                            } else {
                                // Only the photo and the video badge are reset for an empty first
                                // slot.
                                photo_1.setVisibility(View.INVISIBLE);
                                video_icon_1.setVisibility(View.GONE);
                            }

                            // Same binding as slot 1; the else branch clears every badge and the
                            // name so a recycled view that held three users keeps nothing from its
                            // old second user.
                            if (user.getUser_2() != null) {

                                final User user_2 = user.getUser_2();
                                String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL
                                        + user_2.getImg(), p.a(160));
                                if (photo_2.getTag() == null || !photo_2.getTag().equals(imgUrl)) {
                                    ImageLoader.getInstance().displayImage(imgUrl, photo_2);
                                    photo_2.setTag(imgUrl);
                                }

                                photo_2.setVisibility(View.VISIBLE);

                                name_2.setText(user_2.getUser_name());

                                like_2.setTag(user_2);
                                like_2.setVisibility(View.GONE);
                                boolean helloedValue = HelloRecord.isRecorded(user_2.getId());
                                if (helloedValue) {
                                    like_2.setImageResource(R.mipmap.ic_recommend_like_selected);
                                    like_2.setOnClickListener(null);
                                } else {
                                    like_2.setImageResource(R.mipmap.ic_recommend_like_unselected);
                                    like_2.setOnClickListener(likeClickListener);
                                }

                                if (!TextUtils.isEmpty(user_2.getVideo_url())) {
                                    video_icon_2.setVisibility(View.VISIBLE);
                                    audio_icon_2.setVisibility(View.GONE);

                                } else if (!TextUtils.isEmpty(user_2.getAudio_url())) {
                                    video_icon_2.setVisibility(View.GONE);

                                    audio_icon_2.setVisibility(View.VISIBLE);
                                } else {
                                    audio_icon_2.setVisibility(View.GONE);

                                    video_icon_2.setVisibility(View.GONE);
                                }

                                /**
                                 * 区分性别如果0或者微信为空的情况则不显示
                                 */
                                if (!"0".equals(AppState.getCurrentSexValue()) && !TextUtils.isEmpty(user_2.getWechat())) {
                                    wechat_icon_2.setVisibility(View.VISIBLE);
                                } else {
                                    wechat_icon_2.setVisibility(View.GONE);
                                }
                                if ("1".equals(user_2.getIs_vip())) {
                                    vip_icon_2.setVisibility(View.VISIBLE);
                                } else {

                                    vip_icon_2.setVisibility(View.GONE);
                                }

                                /**
                                 * 如果用户不是女用户，性别标签不展示
                                 */
                                if ("1".equals(AppState.getCurrentSexValue())) {
                                    sex_icon_2.setImageResource(R.mipmap.ic_female_rect);
                                    sex_icon_2.setVisibility(View.VISIBLE);
                                } else {
                                    sex_icon_2.setVisibility(View.GONE);

                                }

                                if ("1".equals(user_2.getHot())) {
                                    hot_2.setVisibility(View.VISIBLE);
                                } else {
                                    hot_2.setVisibility(View.GONE);
                                }
                            } else {
                                photo_2.setVisibility(View.INVISIBLE);
                                video_icon_2.setVisibility(View.GONE);
                                audio_icon_2.setVisibility(View.GONE);
                                wechat_icon_2.setVisibility(View.GONE);
                                vip_icon_2.setVisibility(View.GONE);
                                sex_icon_2.setVisibility(View.GONE);
                                hot_2.setVisibility(View.GONE);
                                name_2.setText("");
                            }

                            // A final row with one or two users leaves this slot empty. Example: 7
                            // users give rows of 3, 3 and 1, so the third row binds only slot 1.
                            if (user.getUser_3() != null) {

                                final User user_3 = user.getUser_3();
                                String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL
                                        + user_3.getImg(), p.a(160));
                                if (photo_3.getTag() == null || !photo_3.getTag().equals(imgUrl)) {
                                    ImageLoader.getInstance().displayImage(imgUrl, photo_3);
                                    photo_3.setTag(imgUrl);
                                }

                                photo_3.setVisibility(View.VISIBLE);

                                name_3.setText(user_3.getUser_name());

                                like_3.setTag(user_3);
                                like_3.setVisibility(View.GONE);
                                boolean helloedValue = HelloRecord.isRecorded(user_3.getId());
                                if (helloedValue) {
                                    like_3.setImageResource(R.mipmap.ic_recommend_like_selected);
                                    like_3.setOnClickListener(null);
                                } else {
                                    like_3.setImageResource(R.mipmap.ic_recommend_like_unselected);
                                    like_3.setOnClickListener(likeClickListener);
                                }

                                if (!TextUtils.isEmpty(user_3.getVideo_url())) {
                                    video_icon_3.setVisibility(View.VISIBLE);
                                    audio_icon_3.setVisibility(View.GONE);

                                } else if (!TextUtils.isEmpty(user_3.getAudio_url())) {
                                    video_icon_3.setVisibility(View.GONE);
                                    audio_icon_3.setVisibility(View.VISIBLE);

                                } else {
                                    audio_icon_3.setVisibility(View.GONE);
                                    video_icon_3.setVisibility(View.GONE);
                                }

                                /**
                                 * 区分性别如果0或者微信为空的情况则不显示
                                 */
                                if (!"0".equals(AppState.getCurrentSexValue()) && !TextUtils.isEmpty(user_3.getWechat())) {
                                    wechat_icon_3.setVisibility(View.VISIBLE);
                                } else {
                                    wechat_icon_3.setVisibility(View.GONE);
                                }

                                if ("1".equals(user_3.getIs_vip())) {
                                    vip_icon_3.setVisibility(View.VISIBLE);
                                } else {

                                    vip_icon_3.setVisibility(View.GONE);
                                }

                                /**
                                 * 如果用户不是女用户，性别标签不展示
                                 */
                                if ("1".equals(AppState.getCurrentSexValue())) {
                                    sex_icon_3.setImageResource(R.mipmap.ic_female_rect);
                                    sex_icon_3.setVisibility(View.VISIBLE);
                                } else {
                                    sex_icon_3.setVisibility(View.GONE);
                                }
                                if ("1".equals(user_3.getHot())) {
                                    hot_3.setVisibility(View.VISIBLE);
                                } else {
                                    hot_3.setVisibility(View.GONE);
                                }
                            } else {
                                photo_3.setVisibility(View.INVISIBLE);
                                video_icon_3.setVisibility(View.GONE);
                                audio_icon_3.setVisibility(View.GONE);
                                wechat_icon_3.setVisibility(View.GONE);
                                vip_icon_3.setVisibility(View.GONE);
                                sex_icon_3.setVisibility(View.GONE);
                                hot_3.setVisibility(View.GONE);
                                name_3.setText("");
                            }

                            // Each listener gets the whole row object, not the user of its slot.
                            // The listeners get the fragment, not this row binder.
                            photo_1.setOnClickListener(new GroupPhoto1ClickListener(HomeRecommendFragment.this, user));

                            // Each listener is created again on every bind, so it holds the row
                            // now shown in this recycled view.
                            photo_2.setOnClickListener(new GroupPhoto2ClickListener(HomeRecommendFragment.this, user));

                            photo_3.setOnClickListener(new GroupPhoto3ClickListener(HomeRecommendFragment.this, user));
                            return convertView;
                        }

                        @Override
                        public int getItemViewType(int position) {
                            // One view type for every row, matching the single layout given to the
                            // adapter.
                            return 0;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            return true;
                        }

                    });
        }

        if (AppInfo.getPrimaryHandler().getRecommendLayoutType() == 3) {
            // Binds rows of up to two users built by setFeaturedGroupData, through the shared
            // initLikeView, initPersonalData, initVipView and initAvatar helpers.
            featuredAdapter = com.zallavex.lesscode.core.c_2.a(getActivity(), featuredGroupData,
                    new int[] { R.layout.zzf2_fragment_recommend_list_item }, new j<UserForGroup>() {

                        @Override
                        public View getView(int position, View convertView, m holder,
                                final UserForGroup group) {

                            RoundedImageView photo_1 = holder.a(convertView, R.id.photo_1);
                            RoundedImageView photo_2 = holder.a(convertView, R.id.photo_2);

                            ImageView like_1 = holder.a(convertView, R.id.like_1);
                            ImageView like_2 = holder.a(convertView, R.id.like_2);

                            ImageView vip_1 = holder.a(convertView, R.id.vip_1);
                            ImageView vip_2 = holder.a(convertView, R.id.vip_2);

                            TextView age_1 = holder.a(convertView, R.id.age_1);
                            TextView age_2 = holder.a(convertView, R.id.age_2);

                            TextView height_1 = holder.a(convertView, R.id.height_1);
                            TextView height_2 = holder.a(convertView, R.id.height_2);

                            TextView addr_1 = holder.a(convertView, R.id.addr_1);
                            TextView addr_2 = holder.a(convertView, R.id.addr_2);

                            TextView name_1 = holder.a(convertView, R.id.name_1);
                            TextView name_2 = holder.a(convertView, R.id.name_2);

                            ImageView divider_point11 = holder.a(convertView, R.id.divider_point11);
                            ImageView divider_point12 = holder.a(convertView, R.id.divider_point12);

                            ImageView divider_point21 = holder.a(convertView, R.id.divider_point21);
                            ImageView divider_point22 = holder.a(convertView, R.id.divider_point22);

                            // pos0
                            if (group.getUser_1() != null) {
                                // setFeaturedGroupData sets User_1 on each row it makes, so this
                                // branch runs for every such row.
                                final User user_1 = group.getUser_1();

                                initLikeView(like_1, user_1);
                                initPersonalData(name_1, age_1, height_1, addr_1, divider_point11, divider_point12,
                                        user_1);
                                initVipView(vip_1, user_1);
                                initAvatar(photo_1, user_1);
                            }

                            if (group.getUser_2() != null) {
                                final User user_2 = group.getUser_2();

                                initLikeView(like_2, user_2);
                                initVipView(vip_2, user_2);
                                initAvatar(photo_2, user_2);
                                // Visibility is set again because the else branch hides photo_2 on
                                // a row with one user, and a recycled view keeps that state.
                                photo_2.setVisibility(View.VISIBLE);
                                initPersonalData(name_2, age_2, height_2, addr_2, divider_point21, divider_point22,
                                        user_2);
                            } else {
                                // Example: 5 users give rows of 2, 2 and 1; the last row clears
                                // slot 2 text by text and hides its parts so nothing from the
                                // view's earlier row shows.
                                photo_2.setVisibility(View.INVISIBLE);
                                like_2.setVisibility(View.GONE);
                                vip_2.setVisibility(View.GONE);
                                name_2.setText("");
                                age_2.setText("");
                                height_2.setVisibility(View.GONE);
                                addr_2.setVisibility(View.GONE);
                                divider_point21.setVisibility(View.GONE);
                                divider_point22.setVisibility(View.GONE);
                            }

                            // Each listener reads the group at click time and passes that slot's
                            // user to goToProfileActivity; slot 2 checks for null because a row
                            // may hold one user.
                            photo_1.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    final User user_1 = group.getUser_1();
                                    goToProfileActivity(user_1);
                                }
                            });

                            photo_2.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    final User user_2 = group.getUser_2();
                                    if (user_2 != null) {
                                        goToProfileActivity(user_2);
                                    }
                                }
                            });

                            return convertView;
                        }

                        @Override
                        public int getItemViewType(int position) {
                            return 0;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            return true;
                        }

                    });
        }
    }

    /**
     * Loads the thumbnail with options from AppState.getAvatarOptionsBySex for the current sex
     * value, and skips the load when the tag already holds this URL, as the row binders do.
     */
    final void initAvatar(RoundedImageView photo_1, final User user_1) {
        String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL
                + user_1.getImg(), p.a(160));
        if (photo_1.getTag() == null || !photo_1.getTag().equals(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, photo_1,
                    AppState.getAvatarOptionsBySex(AppState.getCurrentSexValue()));
            photo_1.setTag(imgUrl);
        }

    }

    /**
     * The badge shows only for an is_vip value of exactly "1"; null, empty or any other value
     * hides it.
     */
    final void initVipView(ImageView vip_icon_1, final User user_1) {
        /**
         * 设置VIP标记的可见状况
         */
        if ("1".equals(user_1.getIs_vip())) {
            vip_icon_1.setVisibility(View.VISIBLE);
        } else {
            vip_icon_1.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the three-per-row binder, makes the like icon visible; a greeted user gets no
     * listener and the normal tint, any other user the shared listener and the light grey tint.
     */
    final void initLikeView(ImageView like_1, final User user_1) {
        like_1.setTag(user_1);
        like_1.setVisibility(View.VISIBLE);
        boolean helloedValue = HelloRecord.isRecorded(user_1.getId());
        like_1.setOnClickListener(helloedValue ? null : likeClickListener);

        like_1.setImageDrawable(q.a(
                getResources().getDrawable(R.mipmap.home_btn_gouda),
                getResources().getColorStateList(
                        helloedValue ? R.color.global_primary_drawable_color_normal
                                : R.color.global_primary_drawable_color_gray_light)).mutate());
    }

    /**
     * Sets the name and "<age>岁", then picks one of four height and address cases and shows the
     * separator dots to match. Example: height "170" with an address gives "170cm", the address
     * and both dots; height "0" with an address gives only the address and the first dot; height
     * "0" and no address hide both and the dots. getHeight must hold an integer string, as
     * Integer.parseInt reads it.
     */
    final void initPersonalData(TextView name_1, TextView age_1, TextView height_1,
            TextView addr_1, ImageView divide_spot, ImageView divide_spot2, final User user_1) {

        age_1.setText(user_1.getAge() + "岁");
        name_1.setText(user_1.getUser_name());

        // 身高
        if (Integer.parseInt(user_1.getHeight()) != 0
                && !TextUtils.isEmpty(user_1.getAddr())) {
            height_1.setText(user_1.getHeight() + "cm");
            addr_1.setText(user_1.getAddr());

            height_1.setVisibility(View.VISIBLE);
            addr_1.setVisibility(View.VISIBLE);

            divide_spot.setVisibility(View.VISIBLE);
            divide_spot2.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(user_1.getHeight()) != 0) {
            height_1.setText(user_1.getHeight() + "cm");
            height_1.setVisibility(View.VISIBLE);

            addr_1.setVisibility(View.GONE);

            divide_spot2.setVisibility(View.GONE);

            divide_spot.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(user_1.getAddr())) {
                addr_1.setText(user_1.getAddr());
                addr_1.setVisibility(View.VISIBLE);

                height_1.setVisibility(View.GONE);
                divide_spot.setVisibility(View.VISIBLE);
                divide_spot2.setVisibility(View.GONE);
            } else {
                height_1.setVisibility(View.GONE);
                addr_1.setVisibility(View.GONE);

                divide_spot.setVisibility(View.GONE);
                divide_spot2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the activity named by R.string.class_profile_activity with the user's profile fields
     * as extras; user_img_width is the same p.a(160) value used to build the thumbnail URLs.
     */
    final void goToProfileActivity(final User user_1) {
        Intent it = new Intent();
        it.setClassName(getActivity().getPackageName(),
                getString(R.string.class_profile_activity));
        it.putExtra("user_id", user_1.getId());
        it.putExtra("user_name", user_1.getUser_name());
        it.putExtra("user_img", user_1.getImg());
        it.putExtra("user_age", user_1.getAge());
        it.putExtra("user_height", user_1.getHeight());
        it.putExtra("user_addr", user_1.getAddr());
        it.putExtra("user_income", user_1.getIncome());
        it.putExtra("user_img_width", p.a(160));
        startActivity(it);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load starts after 200 ms through autoRefresh, which runs onRefreshBegin and so
        // resetPage and then requestNetworkData.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 200);
    }

    /**
     * Fetches the current page; on success it replaces the list through fillAdapterToListView, and
     * on failure it keeps whatever was shown. Both paths end the pull and then request the ads, so
     * every pull refreshes the slider.
     */
    final void requestNetworkData() {
        PlatformApi.getInstance().getUserList(spiceManager, new ListCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pager) {
                fillAdapterToListView(data, pager);
                errorView.setVisibility(View.GONE);
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                requestAdNetwork();

            }

            @Override
            public void onError(int errId, String errMsg) {
                aj.a(getActivity().getApplicationContext(),
                        getStringByIds(R.string.load_data_faiture));
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }

                // 加载不到数据才显示错误提示页
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 400);

                requestAdNetwork();
            }

        }, 1, page, limit, null);
    }

    /**
     * True only when all fifteen checked fields are empty or null; a single filled field makes the
     * one-user row show profile details.
     */
    final boolean checkUserInfoIsEmpty(User user) {
        if (TextUtils.isEmpty(user.getEdu()) && TextUtils.isEmpty(user.getJob())
                && TextUtils.isEmpty(user.getMarriage()) && TextUtils.isEmpty(user.getHouse())
                && TextUtils.isEmpty(user.getCar()) && TextUtils.isEmpty(user.getSign())
                && TextUtils.isEmpty(user.getNation()) && TextUtils.isEmpty(user.getUser_blood_type())
                && TextUtils.isEmpty(user.getFar_love()) && TextUtils.isEmpty(user.getFriend_char())
                && TextUtils.isEmpty(user.getIntimacy()) && TextUtils.isEmpty(user.getParents_live())
                && TextUtils.isEmpty(user.getWant_child()) && TextUtils.isEmpty(user.getSmoking())
                && TextUtils.isEmpty(user.getDrink())) {
            return true;
        }
        return false;
    }

    /**
     * Builds the preference sentence from the friend fields, falling back to the user's own
     * address and an age range from their own age. Example: no friend_addr, addr "A", friend_age
     * "25-30" and nothing else gives "我希望你在A，年龄在25-30之间，非诚勿扰。".
     */
    final String formatFriendcondition(User user) {

        StringBuilder builder = new StringBuilder();

        builder.append("我希望你");

        if (!TextUtils.isEmpty(user.getFriend_addr())) {
            builder.append("在");
            builder.append(user.getFriend_addr());
            builder.append("，");
        } else {
            if (!TextUtils.isEmpty(user.getAddr())) {
                builder.append("在");
                builder.append(user.getAddr());
                builder.append("，");
            }
        }

        if (!TextUtils.isEmpty(user.getFriend_age())) {

            builder.append("年龄在");
            builder.append(user.getFriend_age());
            builder.append("之间，");
        } else {
            if (!TextUtils.isEmpty(user.getAge())) {
                // 显示年龄段
                builder.append("年龄在");
                // The own age is parsed as an integer and passed to getAgeRange with the user's
                // sex value.
                builder.append(TextFormatter.getAgeRange(user.getSex(), Integer.parseInt(user.getAge())));
                builder.append("之间，");
            }

        }

        if (!TextUtils.isEmpty(user.getFriend_height())) {
            builder.append("身高在");
            builder.append(user.getFriend_height());
            builder.append("之间，");
        }

        if (!TextUtils.isEmpty(user.getEdu())) {
            builder.append("学历在");
            builder.append(user.getEdu());
            builder.append("，我们会有更多共同语言");
        }

        if (!TextUtils.isEmpty(user.getIncome())) {
            builder.append("最好月薪在");
            builder.append(user.getIncome());
        }

        builder.append("非诚勿扰。");
        return builder.toString();
    }

    /**
     * Used for a refresh: replaces listData with the response, regroups it and notifies each
     * adapter that exists; a null response leaves the list, footer and saved page as they were.
     */
    final void fillAdapterToListView(List<User> news, PagerJson pager) {
        if (news != null) {
            listData.clear();
            listData.addAll(news);

            setGroupData(listData);

            setFeaturedGroupData(listData);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (listadapter != null) {
                listadapter.notifyDataSetChanged();
            }
            if (featuredAdapter != null) {
                featuredAdapter.notifyDataSetChanged();
            }

            if (isList) {
                listView.setAdapter(listadapter);
            }

            // The footer is added first so it shows while more pages exist, then removed at once
            // when the pager reports the last page.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            // After the last page the saved page goes back to 1; otherwise users without privilege
            // 1 get page + 1 saved, so their next refresh starts further on. Example: loading page
            // 3 with more pages saves 4, which resetPage reads on the next pull.
            if (!PlatformUtils.hasMorePages(pager, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;

                // 保存page数据
                AppState.setRecommendPage(1);
            } else {

                if (!AppState.hasPrivilege(1)) {
                    AppState.setRecommendPage(page + 1);
                }
            }
        }
    }

    /**
     * Set while a load-more request runs and cleared in both callbacks, so onScrollStateChanged
     * sends only one request at a time.
     */
    boolean isLoading = false;

    /**
     * Requests page + 1 without changing page; only a successful response raises page, so after a
     * failure the next attempt asks for the same page again.
     */
    private void moreNetworkData() {

        isLoading = true;
        int pageIndex = page + 1;

        PlatformApi.getInstance().getUserList(spiceManager, new ListCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pager) {
                moreAdapterToListView(data, pager);
                isLoading = false;
            }

            @Override
            public void onError(int errId, String errMsg) {
                aj.a(getActivity().getApplicationContext(),
                        getStringByIds(R.string.load_data_faiture));
                isLoading = false;
            }

        }, 1, pageIndex, limit, null);
    }

    /**
     * Appends only users that listData does not already contain, comparing with User.equals, so
     * overlap between pages is dropped before regrouping.
     */
    final void moreAdapterToListView(List<User> news, PagerJson pager) {
        if (news != null) {

            List<User> moreUsers = new ArrayList<User>();
            for (User user : news) {
                if (!listData.contains(user)) {
                    moreUsers.add(user);
                }
            }
            listData.addAll(moreUsers);

            if (groupData == null) {
                groupData = new ArrayList<UserForGroup>();
            }

            // The whole list is regrouped, not just the new users, so a partly filled last row
            // fills up. Example: 7 users plus 3 new ones give rows 0–2, 3–5, 6–8 and 9.
            setGroupData(listData);

            setFeaturedGroupData(listData);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (listadapter != null) {
                listadapter.notifyDataSetChanged();
            }
            if (featuredAdapter != null) {
                featuredAdapter.notifyDataSetChanged();
            }
            // Example: page 3 before this load becomes 4, and unless privilege 1 is held, 5 is
            // saved for the next refresh.
            page++;

            // 保存page数据
            if (!AppState.hasPrivilege(1)) {
                AppState.setRecommendPage(page + 1);
            }

            if (!PlatformUtils.hasMorePages(pager, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
        }
    }

    /*********************/
    /***** 广告请求 ***********/
    /**********************/
    public void requestAdNetwork() {
        // Fetches the ads and rebuilds the slider from them; an empty response removes the header
        // for good through noAd.
        DataService.getInstance().requestRecommendList(spiceManager, new RequestCallback<List<RecommendCon>>() {
            @Override
            public void onSuccess(List<RecommendCon> list) {

                // Keyed by cid, so entries sharing a cid collapse to the last one, and the
                // HashMap's order, not the response's, sets the order of the slides.
                HashMap<String, RecommendCon> file_maps = new HashMap<String, RecommendCon>();
                for (RecommendCon recommend : list) {
                    file_maps.put(recommend.getCid(), recommend);
                }

                if (file_maps.size() == 0) {

                    // 没有广告了
                    if (listView.getHeaderViewsCount() > 0) {
                        listView.removeHeaderView(adListLayout);
                    }
                    noAd = true;
                } else {
                    // With a single ad the indicator dots are made transparent and automatic
                    // cycling stops.
                    if (file_maps.size() <= 1) {
                        sliderLayout.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#00000000"),
                                Color.parseColor("#00000000"));

                        sliderLayout.stopAutoCycle();
                    }
                    // Old slides are removed first, so each refresh replaces them instead of
                    // adding more.
                    sliderLayout.removeAllSliders();
                    for (String name : file_maps.keySet()) {
                        TextSliderView sliderView = new TextSliderView(getActivity());
                        // The url is captured for each slide; a tap logs the recommend_ad_item
                        // event with it and opens it in WebViewActivity.
                        final String url = file_maps.get(name).getUrl();
                        sliderView.description(file_maps.get(name).getTitle())
                                .image(PlatformUtils.MANAGE_URL + file_maps.get(name).getImg())
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                event("recommend_ad_item", "url", url);
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        });
                        // 另外的多余参数
                        sliderView.bundle(new Bundle());
                        // 返回每张图片的名称
                        sliderView.getBundle().putString("extra", file_maps.get(name).getTitle());

                        sliderLayout.addSlider(sliderView);
                    }
                    sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    // 添加动画
                    sliderLayout.setCustomAnimation(new DescriptionAnimation());
                    // 设置持续时间
                    sliderLayout.setDuration(4000);
                }
            }

            @Override
            public void onError(int errId, String errMsg) {

            }
        }, 7);
    }

    /**
     * Users with privilege 1 restart at page 1, which is also saved; others continue from the
     * saved page. Also clears noMoreData so paging can run again after the refresh.
     */
    final void resetPage() {
        if (AppState.hasPrivilege(1)) {
            page = 1;

            // 保存page数据
            AppState.setRecommendPage(1);
        } else {
            page = AppState.getRecommendPage();
        }
        
        limit = 15;
        noMoreData = false;
    }

    /**
     * Splits users into rows of three in order. Example: 7 users give rows {0,1,2}, {3,4,5} and
     * {6}; rows starting at index 0 and 9 and so on, every third row, are flagged VIP.
     */
    private void setGroupData(List<User> listData) {

        groupData.clear();

        if (listData != null && listData.size() > 0) {
            UserForGroup userForGroup = null;
            for (int i = 0; i < listData.size(); i++) {
                int mod = i % 3;
                User u = listData.get(i);
                if (mod == 0) {
                    userForGroup = new UserForGroup();
                    userForGroup.setUser_1(u);
                    if (i % 9 == 0) {
                        userForGroup.setVip(true);
                    }
                } else if (mod == 1) {
                    userForGroup.setUser_2(u);
                } else if (mod == 2) {
                    userForGroup.setUser_3(u);
                }

                // A row is stored when its third slot fills or at the last user, so only the final
                // row can hold fewer than three users.
                if (mod == 2 || i == listData.size() - 1) {
                    groupData.add(userForGroup);
                }
            }
        }
    }

    /**
     * Same grouping with rows of two. Example: 5 users give {0,1}, {2,3} and {4}; a row is flagged
     * VIP only when its first index is divisible by 9, and since rows start at even indexes that
     * means 0, 18, 36, every ninth row.
     */
    private void setFeaturedGroupData(List<User> listData) {

        featuredGroupData.clear();

        if (listData != null && listData.size() > 0) {
            UserForGroup featuredUserForGroup = null;
            for (int i = 0; i < listData.size(); i++) {
                int mod = i % 2;
                User u = listData.get(i);
                if (mod == 0) {
                    featuredUserForGroup = new UserForGroup();
                    featuredUserForGroup.setUser_1(u);
                    if (i % 9 == 0) {
                        featuredUserForGroup.setVip(true);
                    }
                } else if (mod == 1) {
                    featuredUserForGroup.setUser_2(u);
                }

                if (mod == 1 || i == listData.size() - 1) {
                    featuredGroupData.add(featuredUserForGroup);
                }
            }
        }
    }

    /**
     * Stops requests; the delayed runnables posted through ptrFrame went in onDestroyView.
     */
    @Override
    public void onDestroy() {
        unRegistEventBus();
        stopSpiceManager();
        // The slider is only there once onCreateView has run, hence the null check.
        if (sliderLayout != null) {
            sliderLayout.removeAllSliders();
            sliderLayout.clearAnimation();
        }
        super.onDestroy();
    }

    /**
     * Drops the delayed runnables posted through ptrFrame while it is still attached; getHandler is
     * null once it is not, hence the check.
     */
    @Override
    public void onDestroyView() {
        if (ptrFrame != null && ptrFrame.getHandler() != null) {
            ptrFrame.getHandler().removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * The saved page is set to 1 before resetPage, so a user without privilege 1 also reads page
     * 1; the refresh then starts after 100 ms if a view exists.
     */
    public void onEvent(UpdateUserPowerEvent event) {

        // 保存page数据
        AppState.setRecommendPage(1);
        resetPage();

        if (ptrFrame != null) {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * Redraws the one-user and two-user rows so a user greeted elsewhere shows as greeted.
     */
    public void onEvent(HelloEvent event) {
        if (this.listadapter != null) {
            this.listadapter.notifyDataSetChanged();
        }
        if (this.featuredAdapter != null) {
            this.featuredAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when the three-per-row adapter exists. The count from listView.getAdapter
        // includes header and footer views, as visibleLastIndex does. Example: with the ad header,
        // 5 rows and the footer the count is 7 and the last index 6; stopping with position 6
        // visible loads more.
        if (adapter != null) {

            int itemsLastIndex = listView.getAdapter().getCount() - 1; // 数据集最后一项的索引
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex
                    && !noMoreData && !isLoading) {
                // 假如没有更多数据了 就默认不需要再执行加载逻辑
                moreNetworkData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 当前最后可见索引
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
