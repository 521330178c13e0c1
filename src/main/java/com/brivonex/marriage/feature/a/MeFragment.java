/*
 * Builds the "me" tab: it binds the layout's views and click handling, fills the profile header
 * from the cached user, and fires three requests. Their callbacks (UserCallback,
 * FavoriteListCallback, FavoriteCountCallback) write back into package-private fields and red-dot
 * views here. The spice manager starts in onStart and stops in onStop, which brackets the time in
 * which requests are run. Event-bus events for user, system and power updates lead to a reload of
 * the user, which then redraws the header.
 */
package com.brivonex.marriage.feature.a;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.feature.activity.Zzf2RechargeActivity;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.MeFavoriteActivity;
import com.brivonex.marriage.platform.activity.MeImageActivity;
import com.brivonex.marriage.platform.activity.MePresentActivity;
import com.brivonex.marriage.platform.activity.MeVisitActivity;
import com.brivonex.marriage.platform.activity.MyRankActivity;
import com.brivonex.marriage.platform.activity.SettingActivity;
import com.brivonex.marriage.platform.activity.TaskActivity;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdateSysEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.User;

public class MeFragment extends MeFragmentBase {

    private ImageView meImgView;
    private TextView nameView;
    private TextView integrityView;
    private TextView idView;

    private View visitContainer;
    private View taskContainer;
    private View favoriteElseContainer;
    private View sortContainer;
    private View giftContainer;
    private View idContainer;
    private View videoContainer;
    private View avatarContainer;
    private View settingContainer;
    private TextView rechargeView;

    private TextView videoText;
    private TextView taskTitle;
    private ImageView avatarCoverView;
    private TextView rankTitle;
    /**
     * Package-private so FavoriteCountCallback can show or hide it; onClick hides it when the
     * favorited row is tapped.
     */
    ImageView favoriteRedDot;
    private ImageView taskRedDot;
    /**
     * Package-private so FavoriteListCallback can toggle it; onClick hides it when the visit row
     * is tapped.
     */
    ImageView visitRedDot;
    private ImageView avatarView;
    private TextView idTitle;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered in onCreate and unregistered in onDestroy, so the onEvent handlers stay live
        // across view recreation.
        registEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zzf2_fragment_tab_me, container,false);
        meImgView = ap.a(view, R.id.me_img);
        avatarCoverView = ap.a(view, R.id.me_img_cover);
        nameView = ap.a(view, R.id.me_name);
        integrityView = ap.a(view,R.id.me_integrity);
        visitContainer = ap.a(view, R.id.visit_container);
        taskContainer = ap.a(view, R.id.task_container);
        favoriteElseContainer = ap.a(view, R.id.favorite_else_container);
        sortContainer = ap.a(view, R.id.sort_container);
        giftContainer = ap.a(view, R.id.gift_container);
        idView = ap.a(view, R.id.me_id);
        videoText = ap.a(view,R.id.vedio_text);
        taskTitle = ap.a(view, R.id.task_title);
        avatarView = ap.a(view, R.id.header_bg_img);
        rankTitle = ap.a(view, R.id.rank_title);
        favoriteRedDot = ap.a(view, R.id.favorite_else_point_red);
        taskRedDot = ap.a(view,R.id.task_else_point_red);
        visitRedDot = ap.a(view,R.id.visit_point_red);
        idTitle = ap.a(view,R.id.id_title);
        idContainer = ap.a(view,R.id.id_container);
        videoContainer = ap.a(view,R.id.vedio_container);
        avatarContainer = ap.a(view,R.id.me_img_container);
        settingContainer = ap.a(view, R.id.setting_container);
        rechargeView = ap.a(view, R.id.me_recharge);

        // Picks one of two task titles by whether the current user's sex is "0"; every other value
        // gets the second title.
        if(AppState.getCurrentUser().getSex().equals("0")){
            taskTitle.setText("免费赚积分");
        }else{
            taskTitle.setText("免费赚金币");
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are bound once the views exist. The header is then filled from the cache
        // before the network reload in loadUser replaces it.
        bindClickListeners();
        refreshUserInfo();
        loadUser();
        loadVisitor();
        loadFavoriteCount();
    }

    private void bindClickListeners() {
        visitContainer.setOnClickListener(this);
        taskContainer.setOnClickListener(this);
        favoriteElseContainer.setOnClickListener(this);
        sortContainer.setOnClickListener(this);
        giftContainer.setOnClickListener(this);
        integrityView.setOnClickListener(this);
        avatarContainer.setOnClickListener(this);
        settingContainer.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
    }

    /**
     * Redraws the header from the cached user and does nothing when the cache returns null. It
     * runs at startup and again from UserCallback after each reload, so it is called repeatedly on
     * the same views.
     */
    final void refreshUserInfo() {
        User user = AppState.loadUserFromCache(true);
        if (null != user) {
            initIdCertification(user,idTitle,idContainer);
            initVideoCertification(user,videoText,videoContainer);
            idView.setText(getStringByIds(R.string.tab_me_id_title) + (TextUtils.isEmpty(user.getId()) ? "0" : user.getId()));
            String name = user.getUser_name();
            nameView.setText(name);
            // The integrity label is only set when a value is present, so an empty value leaves
            // the previous text in place.
            if(!TextUtils.isEmpty(user.getIntegrity())){
                integrityView.setText("完整度" + user.getIntegrity() + "%");
            }
            // The avatar URL is the image base plus the user's img path, sized to
            // AppState.avatarWidth. The background image reuses the same URL with "/blur/10x9"
            // appended.
            String url = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + user.getImg(), AppState.avatarWidth);
            ImageLoader.getInstance().displayImage(url, meImgView, AppState.getSquareAvatarOptionsBySex(AppState.getCurrentUser().getSex()));
            ImageLoader.getInstance().displayImage(url + "/blur/10x9",avatarView,AppState.getSquareAvatarOptionsBySex(AppState.getCurrentUser().getSex()));
            showMeImgCover(avatarCoverView);

            // initMyRank also reads and may write the local rank snapshot, so each refresh can
            // record a new baseline.
            initMyRank(rankTitle);
        }
    }

    private void loadVisitor() {
        // Only the first entry of the returned list is read, by FavoriteListCallback.
        PlatformApi.getInstance().getFavoriteList(spiceManager, new FavoriteListCallback(this), "");
    }

    private void loadFavoriteCount() {
        PlatformApi.getInstance().getFavoriteCount(spiceManager, new FavoriteCountCallback(this));
    }


    final void loadUser() {
        // Called at startup, from each onEvent handler and from UserPowerCallback. UserCallback
        // then stores the user in AppState and calls refreshUserInfo.
        PlatformApi.getInstance().getUserWithOption(spiceManager, new UserCallback(this), AppState.getUserId(), true);
    }

    @Override
    public void onClick(View v) {
        // Each check below is a separate if, so every branch whose id test matches runs.
        int id = v.getId();
        if (id == R.id.visit_container) {
            event("me_item_visit");
            // Recording the visitor id as seen makes FavoriteListCallback hide the dot on later
            // loads until a different visitor arrives. An empty id is not stored.
            if(!TextUtils.isEmpty(visitorUserId)){
                AppState.setLatestVisitUserId(visitorUserId);
            }
            visitRedDot.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), MeVisitActivity.class);
            startActivity(intent);
        }

        if(id == R.id.task_container){
            taskRedDot.setVisibility(View.GONE);
            Intent task = new Intent(getActivity(), TaskActivity.class);
            startActivity(task);
        }


        // Both the avatar container and the integrity label open the profile activity, named by a
        // string resource rather than a class, with isMe set to true.
        if(id == R.id.me_img_container||id == R.id.me_integrity){
            event("me_item_edit");
            Intent intent = new Intent();
            intent.putExtra("isMe", true);
            intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
            startActivity(intent);
        }

        if(id == R.id.me_img||id == R.id.me_img_cover||id == R.id.me_img_camera) {
            event("me_avatar_upload");
            Intent intent =new Intent(getActivity(), MeImageActivity.class);
            startActivity(intent);
        }

        if(id == R.id.favorite_container) {
            event("me_item_favorite");
            Intent intent = new Intent(getActivity(), MeFavoriteActivity.class);
            intent.putExtra("header_title", getString(R.string.title_activity_me_favorite));
            startActivity(intent);
        }

        if(id == R.id.favorite_else_container) {
            event("me_item_favorited");
            // Stores the favorited count as seen, so FavoriteCountCallback hides the dot until the
            // count rises. Empty is not stored.
            if(!TextUtils.isEmpty(favoritedCount)){
                AppState.setFavoriteCount(favoritedCount);
            }

            favoriteRedDot.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), MeFavoriteActivity.class);
            // favorite_type 2 and the "else" title set this list apart from the one opened by the
            // favorite_container branch.
            intent.putExtra("favorite_type", 2);
            intent.putExtra("header_title", getString(R.string.title_activity_me_favorite_else));
            startActivity(intent);
        }

        if(id == R.id.sort_container) {
            Intent intent = new Intent(getActivity(), MyRankActivity.class);
            startActivity(intent);
        }

        if(id == R.id.gift_container) {
            event("me_item_present");
            Intent intent = new Intent(getActivity(), MePresentActivity.class);
            startActivity(intent);
        }

        if(id == R.id.setting_container) {
            event("me_item_present");
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        }

        if(id == R.id.me_recharge) {
            Intent intent = new Intent(getActivity(), Zzf2RechargeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        // Started before super.onStart and stopped before super.onStop. This brackets the period
        // in which the requests above can deliver callbacks.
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

    /**
     * User and system update events only reload the user; the header refresh follows from
     * UserCallback.
     */
    public void onEvent(UpdateUserEvent e) {
        loadUser();
    }


    public void onEvent(UpdateSysEvent e) {
        loadUser();
    }

    public void onEvent(UpdateUserPowerEvent event) {
        // On success UserPowerCallback ignores the returned power and reloads the user.
        PlatformApi.getInstance().getUserPower(spiceManager, new UserPowerCallback(this));
    }

    /**
     * Last favorited count from FavoriteCountCallback, which onClick stores in AppState as seen.
     * It is null until the first successful count response.
     */
    String favoritedCount;
    /**
     * Other user id of the first favorite-list entry, set by FavoriteListCallback. It is null
     * until a non-empty list arrives.
     */
    String visitorUserId;
}
