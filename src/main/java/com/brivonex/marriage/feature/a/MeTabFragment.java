/*
 * Builds the "me" tab. onCreateView inflates the layout, looks up views and makes the header
 * transparent. onActivityCreated binds clicks, fills the views from the cached user, then asks
 * PlatformApi for the fresh user, the newest favorite entry and the favorited count. Package-level
 * callback classes are given this fragment; they write its shared fields (visitPointRed,
 * favoritePointRed, anotherUserId, favoritedCount) or call back into refreshUserInfo and
 * reloadUser. The event bus is registered in onCreate and unregistered in onDestroy, spiceManager
 * is started in onStart and stopped in onStop, and red dot state reaches AppState only from
 * onClick.
 */
package com.brivonex.marriage.feature.a;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.HornActivity;
import com.brivonex.marriage.platform.activity.MeFavoriteActivity;
import com.brivonex.marriage.platform.activity.MeImageActivity;
import com.brivonex.marriage.platform.activity.MePresentActivity;
import com.brivonex.marriage.platform.activity.MeVisitActivity;
import com.brivonex.marriage.platform.activity.MyRankActivity;
import com.brivonex.marriage.platform.activity.MyTruthActivity;
import com.brivonex.marriage.platform.activity.TaskActivity;
import com.brivonex.marriage.platform.activity.WebViewActivity;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdateSysEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.PositionScrollView;

public class MeTabFragment extends MeFragmentBase {

    /**
     * Package-private because MeScrollListener reads its scroll position.
     */
    PositionScrollView scrollView;

    private HeaderView header;

    private ImageView headerBgImg;

    private ImageView avatarImg;

    private ImageView avatarCover;

    private TextView nameText;

    private TextView integrityText;

    private View visitContainer;

    private View taskContainer;

    private RelativeLayout favoriteContainer;

    private View messageContainer;

    private View vipContainer;

    private View goldContainer;

    private View integralContainer;

    private RelativeLayout sortContainer;

    private RelativeLayout giftContainer;

    private RelativeLayout hornContainer;

    private RelativeLayout truthContainer;

    private TextView idText;

    private LinearLayout idContainer;    // 身份认证

    private LinearLayout videoContainer;// 视频认证

    private TextView rankTitle;         // 排行

    private TextView idTitle;

    private TextView videoText;         // 视频文

    private TextView taskTitle;

    private TextView messageText;

    private TextView vipText;

    private TextView goldText;

    private RelativeLayout avatarContainer;

    /**
     * Shown or hidden by FavoriteListCallback2; hidden here when the visitor page is opened.
     */
    ImageView visitPointRed;

    /**
     * Shown or hidden by FavoriteCountCallback2; hidden here when the favorited list is opened.
     */
    ImageView favoritePointRed;

    /**
     * Only ever hidden on tap; no saved value decides whether it shows.
     */
    private ImageView taskPointRed;

    /**
     * Id from the newest favorite entry, set by FavoriteListCallback2 and saved as the latest
     * visit user when the visitor item is tapped.
     */
    String anotherUserId;

    /**
     * Latest server favorited count, set by FavoriteCountCallback2 and saved to AppState only when
     * the favorited item is tapped.
     */
    String favoritedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here pairs with unRegistEventBus in onDestroy, so the onEvent handlers span
        // the whole fragment lifetime rather than just its visible periods.
        super.onCreate(savedInstanceState);

        // 事件
        registEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zzf_fragment_tab_me, container, false);

        header = ap.a(rootView, R.id.header);
        header.setTitle(getString(R.string.tab_me_text));
        // The header starts fully transparent; updateHeaderAlpha below sets the matching icon and
        // title colours.
        header.setBgColor(getResources().getColor(android.R.color.transparent));
        header.setHeaderAlpha(0);
        header.setRightButton(R.mipmap.tab_btn_setting, new MeSettingClickListener(this));

        scrollView = ap.a(rootView, R.id.scrollview_container);
        avatarImg = ap.a(rootView, R.id.me_img);
        avatarCover = ap.a(rootView, R.id.me_img_cover);
        nameText = ap.a(rootView, R.id.me_name);
        integrityText = ap.a(rootView, R.id.me_integrity);

        visitContainer = ap.a(rootView, R.id.visit_container);
        taskContainer = ap.a(rootView, R.id.task_container);

        favoriteContainer = ap.a(rootView, R.id.favorite_else_container);
        messageContainer = ap.a(rootView, R.id.message_else_container);
        vipContainer = ap.a(rootView, R.id.vip_else_container);
        goldContainer = ap.a(rootView, R.id.gold_else_container);
        integralContainer = ap.a(rootView, R.id.integral_else_container);

        sortContainer = ap.a(rootView, R.id.sort_container);
        giftContainer = ap.a(rootView, R.id.gift_container);
        hornContainer = ap.a(rootView, R.id.horn_container);
        truthContainer = ap.a(rootView, R.id.truth_container);

        idText = ap.a(rootView, R.id.me_id);
        videoText = ap.a(rootView, R.id.vedio_text);
        taskTitle = ap.a(rootView, R.id.task_title);
        messageText = ap.a(rootView, R.id.message_right_text);
        vipText = ap.a(rootView, R.id.vip_right_text);
        goldText = ap.a(rootView, R.id.gold_right_text);

        headerBgImg = ap.a(rootView, R.id.header_bg_img);
        rankTitle = ap.a(rootView, R.id.rank_title);

        favoritePointRed = ap.a(rootView, R.id.favorite_else_point_red);
        taskPointRed = ap.a(rootView, R.id.task_else_point_red);
        visitPointRed = ap.a(rootView, R.id.visit_point_red);

        idTitle = ap.a(rootView, R.id.id_title);

        idContainer = ap.a(rootView, R.id.id_container);
        videoContainer = ap.a(rootView, R.id.vedio_container);
        avatarContainer = ap.a(rootView, R.id.me_img_container);

        // 性别
        if ("0".equals(AppState.getCurrentSexValue())) {
            // When the current sex value is "0", the task item offers points instead of gold and
            // the private message item is hidden.
            taskTitle.setText("免费赚积分");
            messageContainer.setVisibility(View.GONE);
        } else {
            taskTitle.setText("免费赚金币");
        }

        // Applies the scroll-0 look (white settings icon and title over a transparent background)
        // before any scroll event arrives.
        updateHeaderAlpha(0);
        scrollView.setScrollViewListener(new MeScrollListener(this));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Order matters: clicks are bound first, the cached user is shown at once, then the server
        // requests go out and their callbacks overwrite the cached values.
        bindClickListeners();

        refreshUserInfo();

        reloadUser();

        // 访客
        loadVisitPoint();

        // 收藏数量
        loadFavoriteCount();
    }

    private void bindClickListeners() {

        // The fragment itself listens for every item, and onClick dispatches by view id.
        messageContainer.setOnClickListener(this);
        vipContainer.setOnClickListener(this);
        goldContainer.setOnClickListener(this);
        integralContainer.setOnClickListener(this);
        visitContainer.setOnClickListener(this);
        taskContainer.setOnClickListener(this);
        favoriteContainer.setOnClickListener(this);
        sortContainer.setOnClickListener(this);
        giftContainer.setOnClickListener(this);
        hornContainer.setOnClickListener(this);
        truthContainer.setOnClickListener(this);
        integrityText.setOnClickListener(this);
        // 头像点击
        avatarContainer.setOnClickListener(this);
    }

    final void refreshUserInfo() {

        // With no cached user nothing below runs, so the views keep their layout text.
        User currentUser = AppState.loadUserFromCache(true);

        if (currentUser != null) {

            // vip
            if ("1".equals(currentUser.getIs_vip()) && !TextUtils.isEmpty(currentUser.getVip_time())) {
                // Remaining VIP days show only when is_vip is "1" and vip_time is non-empty, for
                // example "剩余30天"; otherwise the open-now prompt shows.
                vipText.setText("剩余" + currentUser.getVip_time() + "天");
            } else {
                vipText.setText("立即开通");
            }

            // 私信
            if ("1".equals(currentUser.getMsg()) && !TextUtils.isEmpty(currentUser.getMsg_time())) {
                // Same rule for private messages, which also switches the text between the gray
                // and the primary colour.
                messageText.setText("剩余" + currentUser.getMsg_time() + "天");
                messageText.setTextColor(getResources().getColor(R.color.global_primary_text_color_gray));
            } else {
                messageText.setText("限时优惠");
                messageText.setTextColor(getResources().getColor(R.color.global_primary_color));
            }

            // 金币
            try {
                // Integer.valueOf throws NumberFormatException on non-numeric currency, and the
                // catch then leaves goldText unchanged. "120" shows "余额120", while "0" or an empty
                // value shows the buy prompt.
                if (!TextUtils.isEmpty(currentUser.getCurrency()) && Integer.valueOf(currentUser.getCurrency()) > 0) {
                    goldText.setText("余额" + Integer.valueOf(currentUser.getCurrency()));
                } else {
                    goldText.setText("立即购买");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // 认证
            initIdCertification(currentUser, idTitle, idContainer);

            initVideoCertification(currentUser, videoText, videoContainer);

            // An empty user id is shown as "0" after the id title.
            idText.setText(getStringByIds(R.string.tab_me_id_title)
                    + (TextUtils.isEmpty(currentUser.getId()) ? "0" : currentUser.getId()));

            String userName = currentUser.getUser_name();
            nameText.setText(userName);

            // An empty integrity leaves the previous text in place.
            if (!TextUtils.isEmpty(currentUser.getIntegrity())) {
                integrityText.setText("完整度" + currentUser.getIntegrity() + "%");
            }

            // 头像
            String imgUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + currentUser.getImg(),
                    AppState.avatarWidth);

            // The same thumbnail URL feeds the avatar and, with "/blur/10x9" appended, the header
            // background; both choose display options by the current sex value.
            ImageLoader.getInstance().displayImage(imgUrl, avatarImg,
                    AppState.getAvatarOptionsBySex(AppState.getCurrentSexValue()));

            ImageLoader.getInstance().displayImage(imgUrl + "/blur/10x9", headerBgImg,
                    AppState.getBlurAvatarOptionsBySex(AppState.getCurrentSexValue()));

            // 头像封面
            showMeImgCover(avatarCover);

            initMyRank(rankTitle);
        }
    }

    // 访客
    private void loadVisitPoint() {
        // The empty string goes through as getFavoriteList's last argument, and
        // FavoriteListCallback2 reads only the first entry of the result.
        PlatformApi.getInstance().getFavoriteList(spiceManager, new FavoriteListCallback2(this), "");
    }

    // 收藏数量
    private void loadFavoriteCount() {
        // The result goes to FavoriteCountCallback2, which may show favoritePointRed.
        PlatformApi.getInstance().getFavoriteCount(spiceManager, new FavoriteCountCallback2(this));
    }

    final void reloadUser() {
        // UserInfoCallback caches the returned user and calls refreshUserInfo, so the screen moves
        // from cached to fresh data. The onEvent handlers and UserPowerCallback2 call this too.
        PlatformApi.getInstance().getUserWithOption(spiceManager, new UserInfoCallback(this), AppState.getUserId(), true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The visit case has its own if, and no branch of the chain below matches the visit id, so
        // each tap opens one screen.
        if (id == R.id.visit_container) {

            event("me_item_visit");

            // Saving the id makes FavoriteListCallback2 hide the dot until a different user tops
            // the list; the dot is hidden now either way.
            if (!TextUtils.isEmpty(anotherUserId)) {

                // 缓存用户
                AppState.setLatestVisitUserId(anotherUserId);
            }

            visitPointRed.setVisibility(View.GONE);

            startActivity(new Intent(getActivity(), MeVisitActivity.class));
        }

        if (id == R.id.task_container) {
            // Hidden only on this view instance.
            taskPointRed.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), TaskActivity.class));
        } else if (id == R.id.me_img_container || id == R.id.me_integrity) {

            event("me_item_edit");

            // The profile screen is opened by a class name taken from a string resource, with isMe
            // set to true.
            Intent intent = new Intent();
            intent.putExtra("isMe", true);
            intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
            startActivity(intent);
        } else if (id == R.id.me_img || id == R.id.me_img_cover || id == R.id.me_img_camera) {

            event("me_avatar_upload");
            startActivity(new Intent(getActivity(), MeImageActivity.class));
        } else if (id == R.id.favorite_container) {

            event("me_item_favorite");

            Intent favoriteIntent = new Intent(getActivity(), MeFavoriteActivity.class);
            favoriteIntent.putExtra("header_title", getString(R.string.title_activity_me_favorite));
            startActivity(favoriteIntent);
        } else if (id == R.id.favorite_else_container) {

            event("me_item_favorited");

            // Any non-empty count is saved, "0" too, and FavoriteCountCallback2 compares later
            // counts against this value.
            if (!TextUtils.isEmpty(favoritedCount)) {
                // 保存红点数据
                AppState.setFavoriteCount(favoritedCount);
            }

            // Hidden straight away; the saved count keeps it hidden on the next load unless the
            // server count grows.
            favoritePointRed.setVisibility(View.GONE);

            Intent favoriteElseIntent = new Intent(getActivity(), MeFavoriteActivity.class);
            // Uses the same activity as the favorite item, told apart by favorite_type 2 and its
            // own header title.
            favoriteElseIntent.putExtra("favorite_type", 2);
            favoriteElseIntent.putExtra("header_title", getString(R.string.title_activity_me_favorite_else));
            startActivity(favoriteElseIntent);
        } else if (id == R.id.message_else_container) {
            event("me_item_message_me");
            // 私信
            Intent messageIntent = new Intent(getActivity(), WebViewActivity.class);
            // The message and VIP items open the same WebViewActivity and differ only in the
            // argument given to getPrivilegeInfoUrl.
            messageIntent.putExtra("url", ApiUrls.getPrivilegeInfoUrl(2));
            startActivity(messageIntent);
        } else if (id == R.id.vip_else_container) {
            // vip
            event("me_item_vip_me");
            Intent vipIntent = new Intent(getActivity(), WebViewActivity.class);
            vipIntent.putExtra("url", ApiUrls.getPrivilegeInfoUrl(1));
            startActivity(vipIntent);

        } else if (id == R.id.gold_else_container) {
            // 金币
            event("me_item_gold");
            // The cache is read twice; with no cached user the gold page gets currency "0".
            Intent vipIntent = new Intent(getActivity(), WebViewActivity.class);
            vipIntent.putExtra("url",
                    ApiUrls.getGoldPrivilegeUrl(AppState.loadUserFromCache(true) == null ? "0"
                            : AppState.loadUserFromCache(true).getCurrency()));
            startActivity(vipIntent);
        } else if (id == R.id.integral_else_container) {

            event("me_item_point");

            // 积分
            Intent pointIntent = new Intent(getActivity(), WebViewActivity.class);
            // With no cached user the points page is given point "0".
            User cachedUser = AppState.loadUserFromCache(true);
            pointIntent.putExtra("url", ApiUrls.getShopUrl(cachedUser == null ? "0" : cachedUser.getPoint()));
            startActivity(pointIntent);
        } else if (id == R.id.sort_container) {
            // 排行
            startActivity(new Intent(getActivity(), MyRankActivity.class));

        } else if (id == R.id.gift_container) {

            event("me_item_present");

            startActivity(new Intent(getActivity(), MePresentActivity.class));
        } else if (id == R.id.horn_container) {

            startActivity(new Intent(getActivity(), HornActivity.class));
        } else if (id == R.id.truth_container) {

            startActivity(new Intent(getActivity(), MyTruthActivity.class));
        }
    }

    final void updateHeaderAlpha(int scrollY) {
        // maxAlphaScroll is p.a's result for 200.0F. Alpha is 0 below scrollY 100, 255 at or past
        // maxAlphaScroll, and linear in between; for example, if maxAlphaScroll were 400, scrollY
        // 200 gives 200*255/400 = 127 by integer division. Because the >= check runs first, a
        // maxAlphaScroll of 100 or less leaves no in-between range.
        int maxAlphaScroll = com.zallavex.lesscode.core.p.a(200.0F);
        int alpha = 0;
        if (scrollY >= maxAlphaScroll) {
            alpha = 255;
        } else if (scrollY < 100) {
            alpha = 0;
        } else {
            alpha = (scrollY * 255 / maxAlphaScroll);
        }

        // Keeps the header colour's RGB and replaces only its alpha.
        int color = getResources().getColor(R.color.global_tab_header_bg_color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int tabColor = Color.argb(alpha, red, green, blue);

        // At alpha 0 the settings icon and title are white over a transparent background. Any
        // other alpha tints them with the primary colour over the partly opaque header colour.
        if (alpha == 0) {
            Drawable icf = com.zallavex.lesscode.core.q.a(getResources().getDrawable(R.mipmap.tab_btn_setting),
                    ColorStateList.valueOf(getResources().getColor(R.color.global_primary_text_color_white)));
            header.getRightImageView().setImageDrawable(icf);
            header.setBgColor(getResources().getColor(android.R.color.transparent));
            header.setTitleColor(getResources().getColor(R.color.global_primary_text_color_white));
        } else {
            Drawable icf = com.zallavex.lesscode.core.q.a(getResources().getDrawable(R.mipmap.tab_btn_setting),
                    ColorStateList.valueOf(getResources().getColor(R.color.global_primary_color)));
            header.getRightImageView().setImageDrawable(icf);
            header.setBgColor(tabColor);
            header.setTitleColor(getResources().getColor(R.color.global_primary_color));
        }

        header.setHeaderAlpha(alpha);
    }

    @Override
    public void onStart() {
        // Paired with stopSpiceManager in onStop.
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        stopSpiceManager();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        unRegistEventBus();
        super.onDestroy();
    }

    public void onEvent(UpdateUserEvent event) {
        // User and system update events both just refetch the user.
        reloadUser();
    }

    public void onEvent(UpdateSysEvent event) {
        reloadUser();
    }

    public void onEvent(UpdateUserPowerEvent event) {
        // Power is fetched first. UserPowerCallback2 then calls reloadUser, so the shown user
        // refreshes after the power request returns.
        PlatformApi.getInstance().getUserPower(spiceManager, new UserPowerCallback2(this));
    }
}
