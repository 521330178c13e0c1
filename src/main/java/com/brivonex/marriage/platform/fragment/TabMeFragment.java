/*
 * Shows the signed-in user's summary tab: avatar, name, id, profile completeness, VIP, message and
 * gold status, certification icons and red dots for new visitors and new favoriters. onCreateView
 * binds every view field and the pull-to-refresh frame, and onActivityCreated then attaches the
 * click listener and fires three server requests. initUser always renders from the user cache in
 * AppState, and updateUser stores a fresh user there before calling it again. The requests run
 * again on a pull-to-refresh and on the update events. Red dots come from comparing server values
 * with values kept in AppState, and those values are written back when the matching row is tapped.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.p;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.feature.a.MeFragmentBase;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.HornActivity;
import com.brivonex.marriage.platform.activity.MeFavoriteActivity;
import com.brivonex.marriage.platform.activity.MeImageActivity;
import com.brivonex.marriage.platform.activity.MePresentActivity;
import com.brivonex.marriage.platform.activity.MeVisitActivity;
import com.brivonex.marriage.platform.activity.MyRankActivity;
import com.brivonex.marriage.platform.activity.MyTruthActivity;
import com.brivonex.marriage.platform.activity.SettingActivity;
import com.brivonex.marriage.platform.activity.TaskActivity;
import com.brivonex.marriage.platform.activity.WebViewActivity;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdateSysEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.widget.HeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * A single onClick dispatches on the view id for every row that initListener registers, so each
 * new row needs both a registration and a branch there.
 */
public class TabMeFragment extends MeFragmentBase implements View.OnClickListener {

    private RoundedImageView meImgView;
    private RoundedImageView meImgCoverView;
    private TextView meNameView;
    private TextView integrityView;
    private RelativeLayout meContainer;
    private View visitContainer;
    private View taskContainer;
    private View meMessageContainer;
    private View mesortContainer;
    private View goldContainer;
    private View integralContainer;
    private RelativeLayout sortContainer;
    private RelativeLayout giftContainer;
    private RelativeLayout hornContainer;
    private RelativeLayout truthContainer;
    private TextView meIdView;
    private TextView vedioTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here pairs with unRegistEventBus in onDestroy, so the onEvent handlers at
        // the end of the class receive events for the fragment's whole lifetime, not only while it
        // is visible.
        registEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Called before inflation so that listViewPullHeader is ready when it is installed as the
        // frame's header and UI handler near the end of this method.
        initListViewPullHeader();
        View view = inflater.inflate(R.layout.fragment_tab_me, container, false);

        HeaderView headerView = ap.a(view, R.id.header);
        headerView.setTitle(getString(R.string.tab_me_text));
        // A boolean resource chooses between a text menu in the primary color and an icon menu,
        // and both open SettingActivity.
        if (getResources().getBoolean(R.bool.tab_me_header_menu_setting_to_text)) {
            headerView.setMenuText(getString(R.string.tab_me_header_setting_text),
                    getResources().getColor(R.color.global_primary_color),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), SettingActivity.class));
                        }
                    });
        } else {
            headerView.setMenuIcon(R.mipmap.tab_btn_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
            });
        }

        // Every view field is assigned here and nowhere else, so initUser, initListener and the
        // request callbacks depend on onCreateView having run first.
        meImgView = ap.a(view, R.id.me_img);
        meImgCoverView = ap.a(view, R.id.me_img_cover);
        meNameView = ap.a(view, R.id.me_name);
        integrityView = ap.a(view, R.id.me_integrity);
        meContainer = ap.a(view, R.id.me_container);
        visitContainer = ap.a(view, R.id.visit_container);
        taskContainer = ap.a(view, R.id.task_container);
        favoriteElseContainer = ap.a(view, R.id.favorite_else_container);
        meMessageContainer = ap.a(view, R.id.message_else_container);
        mesortContainer = ap.a(view, R.id.vip_else_container);
        goldContainer = ap.a(view, R.id.gold_else_container);
        integralContainer = ap.a(view, R.id.integral_else_container);
        sortContainer = ap.a(view, R.id.sort_container);
        giftContainer = ap.a(view, R.id.gift_container);
        hornContainer = ap.a(view, R.id.horn_container);
        truthContainer = ap.a(view, R.id.truth_container);
        meIdView = ap.a(view, R.id.me_id);
        vedioTextView = ap.a(view, R.id.vedio_text);
        taskTitleView = ap.a(view, R.id.task_title);
        messageRightView = ap.a(view, R.id.message_right_text);
        vipRightView = ap.a(view, R.id.vip_right_text);
        goldRightView = ap.a(view, R.id.gold_right_text);
        rankTitleView = ap.a(view, R.id.rank_title);
        favoriteElsePointRedView = ap.a(view, R.id.favorite_else_point_red);
        taskElsePointRedView = ap.a(view, R.id.task_else_point_red);
        visitPointRedView = ap.a(view, R.id.visit_point_red);
        iconVedio = ap.a(view, R.id.vedio_icon);
        iconVedioCover = ap.a(view, R.id.vedio_icon_cover);
        iconId = ap.a(view, R.id.id_icon);
        idTextView = ap.a(view, R.id.id_title);
        idContainer = ap.a(view, R.id.id_container);
        vedioContainer = ap.a(view, R.id.vedio_container);

        ptrFrame = ap.a(view, R.id.fragment_rotate_header_with_listview_frame);

        // Sex value "0" gets the earn-points wording and hides the message row. Any other value,
        // including null, gets the earn-gold wording and keeps the row.
        if ("0".equals(AppState.getCurrentSexValue())){
            taskTitleView.setText("免费赚积分");
            meMessageContainer.setVisibility(View.GONE);
        }else {
            taskTitleView.setText("免费赚金币");
        }

        ptrFrame.setLastUpdateTimeRelateObject(this);
        // A pull runs the same three requests as onActivityCreated. Only updateUser's callbacks
        // end the refresh, on success and on error alike, so the spinner does not wait for the
        // visit or favorite requests.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                updateUser();
                initVisitList();
                initFavoritedCount();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Defers to the library's default check, which allows a pull only when the content
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUser renders the cached user at once so the screen is filled while updateUser waits,
        // and updateUser then renders it again with server data.
        initListener();
        initUser();
        updateUser();
        initVisitList();
        initFavoritedCount();
    }

    private TextView vipRightView;
    private TextView goldRightView;
    private TextView messageRightView;
    private TextView rankTitleView;
    private TextView taskTitleView;
    PtrClassicFrameLayout ptrFrame;
    /**
     * Holds the other user's id from the newest entry that initVisitList fetched. Tapping the
     * visit row copies it into AppState, which clears the dot on the next check.
     */
    String latestVisitUserId;

    private RelativeLayout favoriteElseContainer;
    ImageView favoriteElsePointRedView;

    ImageView visitPointRedView;
    private ImageView taskElsePointRedView;
    private ImageView iconVedio;
    private ImageView iconVedioCover;
    private ImageView iconId;
    private TextView idTextView;
    private RelativeLayout idContainer;
    private RelativeLayout vedioContainer;

    private void initListener() {
        meContainer.setOnClickListener(this);
        meMessageContainer.setOnClickListener(this);
        mesortContainer.setOnClickListener(this);
        goldContainer.setOnClickListener(this);
        integralContainer.setOnClickListener(this);
        visitContainer.setOnClickListener(this);
        taskContainer.setOnClickListener(this);
        favoriteElseContainer.setOnClickListener(this);
        sortContainer.setOnClickListener(this);
        giftContainer.setOnClickListener(this);
        hornContainer.setOnClickListener(this);
        truthContainer.setOnClickListener(this);
    }

    /**
     * Returns without touching any view when there is no cached user, so the views keep whatever
     * they showed before. Runs both from onActivityCreated and after each successful updateUser.
     */
    final void initUser() {
        User user = AppState.loadUserFromCache(true);

        if (user != null) {

            // Remaining days appear only when is_vip is "1" and vip_time is non-empty, so is_vip
            // "1" with vip_time "30" shows "剩余30天". Any other combination shows the open-now
            // prompt.
            if ("1".equals(user.getIs_vip()) && !TextUtils.isEmpty(user.getVip_time())) {
                vipRightView.setText("剩余" + user.getVip_time() + "天");
            } else {
                vipRightView.setText("立即开通");
            }

            // The message row follows the same rule with msg and msg_time. It also switches the
            // text color, gray while days remain and the primary color for the offer text.
            if ("1".equals(user.getMsg()) && !TextUtils.isEmpty(user.getMsg_time())) {
                messageRightView.setText("剩余" + user.getMsg_time() + "天");
                messageRightView.setTextColor(getResources().getColor(R.color.global_primary_text_color_gray));
            } else {
                messageRightView.setText("限时优惠");
                messageRightView.setTextColor(getResources().getColor(R.color.global_primary_color));
            }

            // currency "120" shows "余额120", while an empty, "0" or negative value shows the buy
            // prompt. A non-numeric value throws NumberFormatException, which is caught here, so
            // the gold text keeps its previous value and the rest of initUser still runs.
            try {
                if (!TextUtils.isEmpty(user.getCurrency()) && Integer.valueOf(user.getCurrency()) > 0) {
                    goldRightView.setText("余额" + Integer.valueOf(user.getCurrency()));
                } else {
                    goldRightView.setText("立即购买");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            initIdCertification(user, idTextView, idContainer);
            initIdIcon(user);
            initVideoCertification(user, vedioTextView, vedioContainer);
            initVideoIcon(user);

            // An empty user id is shown as "0" after the id title.
            meIdView.setText(getStringByIds(R.string.tab_me_id_title)+(TextUtils.isEmpty(user.getId())?"0":user.getId()));

            String userName = user.getUser_name();
            meNameView.setText(userName);

            // A value of "80" shows "完整度80%". An empty value leaves the previous text in place.
            if (!TextUtils.isEmpty(user.getIntegrity())) {
                integrityView.setText("完整度" + user.getIntegrity() +"%");
            }

            // 是否圆形头像
            if (AppInfo.getSecondaryHandler().getAvatarShape() == 0) {
                // Shape 0 makes both the avatar and its cover oval. Other values leave the shape
                // as it is, so nothing here sets a view back from oval.
                meImgView.setOval(true);
                meImgCoverView.setOval(true);
            }

            // The full image URL is the IMAGE_URL prefix plus the user's img path. It is then
            // turned into a thumbnail URL sized to AppState.avatarWidth, and the display options
            // are chosen by the current sex value.
            String meImgUrl = PlatformUtils.IMAGE_URL + user.getImg();

            String thumbUrl = PlatformUtils.getThumbnailWidthUrl(meImgUrl, AppState.avatarWidth);

            ImageLoader.getInstance().displayImage(thumbUrl, meImgView, AppState.getAvatarOptionsByModeAndSex(AppState.getCurrentSexValue()));
            showMeImgCover(meImgCoverView);
            initMyRank(rankTitleView);
        }
    }

    private void initVideoIcon(User user) {
        // With no video the thumbnail is cleared and the plain video icon is shown as the cover.
        // With a video the cover becomes the play-button icon, a frame of the video is loaded, and
        // tapping the container opens the profile.
        if (TextUtils.isEmpty(user.getVideo_url())) {
            iconVedio.setImageDrawable(null);
            iconVedioCover.setImageResource(R.mipmap.me_ic_001video);
        } else {
            iconVedioCover.setImageResource(R.mipmap.me_ic_00video_btn);
            // Adds a query suffix requesting a jpg frame at offset 1 with auto rotation. Width and
            // height both come from p.a(80.0F).
            String auto = "?vframe/jpg/offset/1/w/"+ p.a(80.0F) +"/h/"+p.a(80.0F)+"/rotate/auto";
            ImageLoader.getInstance().displayImage(PlatformUtils.SOUND_URL +user.getVideo_url() + auto, iconVedio);
            vedioContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToProfileActivity();
                }
            });
        }
    }

    private void initIdIcon(User user) {

        // img_pass "1" selects the red identity icon. Any other value, including "2" and null,
        // selects the plain one.
        if ("1".equals(user.getImg_pass())){
            iconId.setImageResource(R.mipmap.me_ic_00identity_red);
        }else if ("2".equals(user.getImg_pass())){
            iconId.setImageResource(R.mipmap.me_ic_00identity);
        }else {
            iconId.setImageResource(R.mipmap.me_ic_00identity);
        }
    }

    final void initVisitList() {
        // Only the first entry of the list counts. For example, a stored id "15" and a newest id
        // "22" show the dot, while equal ids or an empty id hide it. An empty or null list leaves
        // both the dot and latestVisitUserId unchanged, and errors are ignored.
        PlatformApi.getInstance().getFavoriteList(spiceManager, new RequestCallback<FavoriteListJson>() {
            @Override
            public void onSuccess(FavoriteListJson result) {
                List<Favorite> favoriteList = (List<Favorite>) PlatformUtils.getListData(result);

                if (favoriteList != null && favoriteList.size() > 0) {
                    Favorite favorite = favoriteList.get(0);

                    latestVisitUserId = favorite.getAnother_userId();

                    if (!TextUtils.isEmpty(latestVisitUserId) && !latestVisitUserId.equals(AppState.getLatestVisitUserId())) {
                        visitPointRedView.setVisibility(View.VISIBLE);
                    } else {
                        visitPointRedView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        }, "");
    }

    /**
     * The favorited count from the last successful response. It is written to AppState only when
     * the favorited row is tapped.
     */
    String favedCount;

    final void initFavoritedCount() {
        PlatformApi.getInstance().getFavoriteCount(spiceManager, new RequestCallback<FavoriteCountJson>() {
            @Override
            public void onSuccess(FavoriteCountJson result) {
                if (result.getCode() == 200) {
                    String favorite = result.getResult().getFavorite();
                    String favorited = result.getResult().getFavorited();
                    String currentFavedCount = AppState.getFavoriteCount();
                    // A missing stored count counts as "0", so on a first run a server count of
                    // "2" shows the dot.
                    if (TextUtils.isEmpty(currentFavedCount)){
                        currentFavedCount = "0";
                    }
                    // favorited is compared with the stored count as text. Both must parse as
                    // ints, or parseInt throws.
                    if (!currentFavedCount.equals(favorited)){
                        // Example: stored "3", favorited "4" shows the dot, because 4 > 3.
                        if (Integer.parseInt(favorited)>Integer.parseInt(currentFavedCount)) {
                            favoriteElsePointRedView.setVisibility(View.VISIBLE);
                        }else {
                            favoriteElsePointRedView.setVisibility(View.GONE);
                        }
                    }else {
                        favoriteElsePointRedView.setVisibility(View.GONE);
                    }
                    // Updated whether or not the dot is shown, so a tap stores the server's latest
                    // count.
                    favedCount = favorited;
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                aj.a(getActivity().getApplicationContext(), getStringByIds(R.string.load_data_faiture));
            }
        });
    }

    /**
     * Fetches the user for AppState.getUserId() and stores it with setCurrentUser before initUser
     * reads it back through loadUserFromCache. Both callbacks end a running pull-to-refresh. The
     * isRefreshing check skips that step when the request came from onActivityCreated or an event.
     */
    final void updateUser() {
        PlatformApi.getInstance().getUserWithOption(spiceManager, new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                AppState.setCurrentUser(user);
                initUser();

                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }
        }, AppState.getUserId(), true);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // This if stands apart from the else-if chain below. visit_container matches none of the
        // later ids, so only one activity starts.
        if (viewId == R.id.visit_container) {
            event("me_item_visit");
            // Storing the id makes the next initVisitList see the newest entry as already seen. An
            // empty id is not stored, but the dot is hidden either way.
            if (!TextUtils.isEmpty(latestVisitUserId)) {
                AppState.setLatestVisitUserId(latestVisitUserId);
            }
            visitPointRedView.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), MeVisitActivity.class));
        }

        if (viewId == R.id.task_container) {
            // Hides the task dot on this screen only. Nothing in this class makes it visible
            // again.
            taskElsePointRedView.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), TaskActivity.class));
        } else if (viewId == R.id.me_container) {

            event("me_item_edit");

            Intent startIntent = new Intent();
            startIntent.putExtra("isMe", true);
            // The profile screen is started by a class name read from a string resource within the
            // app's own package, and "isMe" tells it to show the current user.
            startIntent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
            startActivity(startIntent);

        } else if (viewId == R.id.me_img ||
                viewId == R.id.me_img_cover ||
                viewId == R.id.me_img_camera) {

            event("me_avatar_upload");

            startActivity(new Intent(getActivity(), MeImageActivity.class));

        } else if (viewId == R.id.favorite_container) {

            event("me_item_favorite");

            Intent favoriteIntent = new Intent(getActivity(), MeFavoriteActivity.class);
            favoriteIntent.putExtra("header_title", getString(R.string.title_activity_me_favorite));
            startActivity(favoriteIntent);

        } else if (viewId == R.id.favorite_else_container) {

            event("me_item_favorited");

            // Any non-empty count is stored, including "0", so the stored count follows the
            // server's count.
            if (!TextUtils.isEmpty(favedCount)) {
                AppState.setFavoriteCount(favedCount);
            }

            // The dot is hidden at once rather than after the next count request, because the
            // stored count now equals the server's count.
            favoriteElsePointRedView.setVisibility(View.GONE);

            Intent favoriteElseIntent = new Intent(getActivity(), MeFavoriteActivity.class);
            // favorite_type 2 and a separate header title make MeFavoriteActivity list the users
            // who favorited me, which the favorite branch uses the same activity for without a
            // type.
            favoriteElseIntent.putExtra("favorite_type", 2);
            favoriteElseIntent.putExtra("header_title", getString(R.string.title_activity_me_favorite_else));
            startActivity(favoriteElseIntent);

        } else if (viewId == R.id.message_else_container) {

            event("me_item_message_me");

            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
            // Privilege page 2 serves the message row and page 1 the VIP row.
            intent1.putExtra("url", ApiUrls.getPrivilegeInfoUrl(2));
            startActivity(intent1);

        } else if (viewId == R.id.vip_else_container) {

            event("me_item_vip_me");

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", ApiUrls.getPrivilegeInfoUrl(1));
            startActivity(intent);

        } else if (viewId == R.id.gold_else_container) {

            event("me_item_gold");

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // The gold page URL carries the cached currency, or "0" when there is no cached user.
            intent.putExtra("url", ApiUrls.getGoldPrivilegeUrl(AppState.loadUserFromCache(true) == null?"0": AppState.loadUserFromCache(true).getCurrency()));
            startActivity(intent);

        } else if (viewId == R.id.integral_else_container) {
            event("me_item_point");

            User pointUser = AppState.loadUserFromCache(true);
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // The shop URL carries the cached points, or "0" when there is no cached user.
            intent.putExtra("url", ApiUrls.getShopUrl(pointUser == null ? "0" : pointUser.getPoint()));
            startActivity(intent);

        } else if (viewId == R.id.sort_container) {

                startActivity(new Intent(getActivity(), MyRankActivity.class));


        } else if (viewId == R.id.gift_container) {

            event("me_item_present");

            startActivity(new Intent(getActivity(), MePresentActivity.class));

        } else if (viewId == R.id.horn_container) {

            startActivity(new Intent(getActivity(), HornActivity.class));

        } else if (viewId == R.id.truth_container) {

            startActivity(new Intent(getActivity(), MyTruthActivity.class));
        }
    }

    @Override
    public void onStart() {
        // The request manager is started for the activity here and stopped in onStop, so start and
        // stop pair once for each started period.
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

        // A null token removes every pending callback and message on the frame's handler, so
        // delayed header work cannot run after destruction. getHandler returns null when the view
        // is not attached, and the check skips that case.
        if (ptrFrame.getHandler() != null) {
            ptrFrame.getHandler().removeCallbacksAndMessages(null);
        }
        unRegistEventBus();

        super.onDestroy();
    }

    public void onEvent(UpdateUserEvent event) {
        // Both user and system update events only refetch the user and render it again.
        updateUser();
    }

    public void onEvent(UpdateSysEvent event) {
        updateUser();
    }

    public void onEvent(UpdateUserPowerEvent event) {

        // The UserPower result is not read, and success only triggers updateUser. On error, a
        // message asking the user to reopen the app if the service prompt persists is passed to
        // aj.a.
        PlatformApi.getInstance().getUserPower(spiceManager, new RequestCallback<UserPower>() {
            @Override
            public void onSuccess(UserPower result) {
                updateUser();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                aj.a(getActivity().getApplicationContext(), "如果仍然提示开通服务，请重新打开应用");
            }
        });
    }
}
