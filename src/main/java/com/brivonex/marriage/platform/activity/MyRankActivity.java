/*
 * Shows the current user's two rank rows, zy and goodness, and lets the user publish or boost the
 * zy entry through paid server requests. onCreate uses the cached user when it has rank data, and
 * otherwise fetches it first; initView then fills both rows from user.getRank() and wires the
 * buttons. A successful publish or boost posts UpdateUserEvent, which this activity also receives:
 * it refetches the user and runs initView again. It also shows a GoldDialog whose OK button posts
 * UpdateRank and closes the activity. spiceManager runs between onStart and onStop, and every
 * request here goes through it.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallavex.lesscode.core.aa;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdateRank;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.GoldDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

/**
 * 我的排行
 */
public class MyRankActivity extends ExtendBaseActivity {

    private RoundedImageView zyImgvView;

    private TextView zyStatusView;
    private TextView zySortView;
    private Button zyActionView;

    /**
     * The goodness row's title and value switch between the rich and goddess ranks by sex in
     * initView.
     */
    private TextView goodnessStatusView;
    private TextView goodnessSortView;
    private TextView goodnessTitleView;
    private Button goodnessActionView;

    private SpiceManager spiceManager = new SpiceManager(
            HttpClientSpiceService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_my_rank);
        initHeaderView("我的排名", true);
        initLoadingDialog();

        zyImgvView = ap.a(this, R.id.zy_imgv);
        zyStatusView = ap.a(this, R.id.zy_status);
        zySortView = ap.a(this, R.id.zy_sort);
        zyActionView = ap.a(this, R.id.zy_action);

        goodnessStatusView = ap.a(this, R.id.goodness_status);
        goodnessSortView = ap.a(this, R.id.goodness_sort);
        goodnessTitleView = ap.a(this, R.id.goodness_title);
        goodnessActionView = ap.a(this, R.id.goodness_action);

        // Without a user or its rank data, the screen cannot be filled, so the user is fetched
        // first.
        User user = AppState.loadUserFromCache(true);
        if (user == null || user.getRank() == null) {
            initUser();
        } else {
            initView();
        }
    }

    private void initUser() {
        showLoadingDialog(getString(R.string.dialog_loading_text));

        PlatformApi.getInstance().getUserWithOption(spiceManager, new RequestCallback<User>() {
            @Override
            public void onSuccess(User data) {
                // initView reads the user back through AppState instead of using data directly.
                AppState.setCurrentUser(data);

                initView();

                cancelLoadingDialog();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                cancelLoadingDialog();
                // Any error closes the screen, because there is nothing to show.
                finish();
            }
        }, AppState.getUserId(), true);
    }

    final void initView() {
        User user = AppState.loadUserFromCache(true);
        // Even after a fetch, a user without rank data ends the activity.
        if (user == null || user.getRank() == null) {
            finish();
        } else {
            String gdValue = "";
            // Sex "1" uses the rich title and rank; any other value, null included, uses goddess.
            if ("1".equals(user.getSex())) {
                goodnessTitleView.setText(getString(R.string.my_rank_rich_title));
                gdValue = user.getRank().getRich();
            } else {
                goodnessTitleView.setText(getString(R.string.my_rank_goddess_title));
                gdValue = user.getRank().getGoddess();
            }
            // A zy value of "0" means unpublished and offers publishing; any other value is shown
            // as the user's position.
            if ("0".equals(user.getRank().getZy())) {
                zyStatusView.setText("未发布");
                zySortView.setText("发布需消耗60金币");
                zyActionView.setBackgroundResource(R.drawable.me_btn_upranking);
                zyActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        event("notice_sort_me_publish");

                        // In both zy branches, when aa.a() returns false only the off-network
                        // toast is shown.
                        if (aa.a()) {
                            // Publishing requires hasPrivilege(2); otherwise the
                            // insufficient-funds dialog opens.
                            if (AppState.hasPrivilege(2)) {
                                requestPersonalsNetworkData("0");
                            } else {
                                showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "notice_publish");
                            }
                        } else {
                            toast(MyRankActivity.this.getString(R.string.toast_off_net_tip_text));
                        }
                    }
                });
            } else {
                // Only avatar mode 0 makes the image round; otherwise it keeps its layout shape.
                if (AppInfo.getSecondaryHandler().getAvatarMode() == 0) {
                    zyImgvView.setOval(true);
                }

                if (!TextUtils.isEmpty(user.getImg())) {
                    String imgUrl = PlatformUtils.IMAGE_URL + AppState.loadUserFromCache(true).getImg();
                    ImageLoader.getInstance().displayImage(PlatformUtils.getThumbnailHeightUrl(imgUrl, AppState.avatarWidth), zyImgvView, AppState.getAvatarOptionsByModeAndSex(AppState.getCurrentSexValue()));
                }
                zyStatusView.setText("已发布  第" + AppState.loadUserFromCache(true).getRank().getZy() + "名");
                zySortView.setText("抢榜需消耗20金币");
                zyActionView.setBackgroundResource(R.drawable.me_btn_upranking2);
                zyActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        event("notice_sort_me_publish");

                        if (aa.a()) {
                            // Boosting requires hasPrivilege(20) instead.
                            if (AppState.hasPrivilege(20)) {
                                publishAndReflashData();
                            } else {
                                showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "notice_publish");
                            }
                        } else {
                            toast(MyRankActivity.this.getString(R.string.toast_off_net_tip_text));
                        }
                    }
                });
            }
            // "0" shows not published; any other value is shown as the position, for example "3"
            // gives 第3名.
            if ("0".equals(gdValue)) {
                goodnessStatusView.setText("未发布");
                goodnessActionView.setBackgroundResource(R.drawable.me_btn_upranking);
            } else {
                goodnessStatusView.setText("已上榜  第" + gdValue + "名");
                goodnessActionView.setBackgroundResource(R.drawable.me_btn_upranking2);
            }
            // Sex is tested against "0" here, while the title above tests "1".
            if ("0".equals(AppState.loadUserFromCache(true).getSex())) {
                goodnessSortView.setText("多收礼物即可上榜");
            } else {
                goodnessSortView.setText("多送礼物即可上榜");
            }
            // Opens the guide page whatever the goodness status is.
            goodnessActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyRankActivity.this, WebViewActivity.class);
                    intent.putExtra("url", ApiUrls.getUserGuideSmallUrl());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The rank type, img and sex go into the notice URL, and the other parameters are sent empty.
     */
    final void requestPersonalsNetworkData(final String rankType) {
        JsonRequest<StringJson> mJsonNoticeRequest = new JsonRequest<StringJson>(StringJson.class);
        mJsonNoticeRequest.setUrl(ApiUrls.getSetUserNoticeUrl(AppState.getUserId(), rankType, "", "", AppState.loadUserFromCache(true).getImg(), "", AppState.loadUserFromCache(true).getSex()));
        executePersonalsSpiceManager(mJsonNoticeRequest, "上榜啦", "恭喜发布成功！曝光率更高啦！\n还不赶紧去看看！");
    }

    /**
     * Shared by publish and boost. title and content only fill the success dialog.
     */
    public void executePersonalsSpiceManager(JsonRequest<StringJson> request, final String title, final String content) {
        spiceManager.execute(request, new RequestListener<StringJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                aj.a(MyRankActivity.this.getApplicationContext(), getString(R.string.toast_save_failure_text));
                spiceException.printStackTrace();
            }

            @Override
            public void onRequestSuccess(StringJson stringJson) {
                // Code 200 is success and 202 opens the insufficient-funds dialog. Any other code
                // does nothing, and a transport failure shows the save-failure toast.
                if (stringJson.getCode() == 200) {
                    // This activity's own onEvent receives UpdateUserEvent, refetches the user and
                    // redraws the rows through initView.
                    EventBus.getDefault().post(new UpdateUserEvent());
                    EventBus.getDefault().post(new UpdateUserPowerEvent());

                    initUserPower();

                    GoldDialog dialog = new GoldDialog(MyRankActivity.this);
                    dialog.setTitleText(title);
                    dialog.setDescription(content);
                    dialog.setCancelButton(true, null);
                    dialog.setOkButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Posts 0 when the current sex value is "1" and 1 otherwise, then
                            // closes.
                            EventBus.getDefault().post(new UpdateRank("1".equals(AppState.getCurrentSexValue()) ? 0 : 1));
                            finish();
                        }
                    });

                    String msgAvatarUrl = PlatformUtils.IMAGE_URL + AppState.loadUserFromCache(true).getImg();
                    msgAvatarUrl = PlatformUtils.getThumbnailWidthUrl(msgAvatarUrl, AppState.avatarWidth);
                    ImageLoader.getInstance().displayImage(msgAvatarUrl, dialog.getAvatarView(), AppState.getAvatarOptionsBySex(AppState.getCurrentSexValue()));

                    dialog.show();
                } else if (202 == stringJson.getCode()) {
                    showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "notice_publish");
                }
            }
        });
    }

    final void initUserPower() {
        PlatformApi.getInstance().getUserPower(spiceManager, new RequestCallback<UserPower>() {
            @Override
            public void onSuccess(UserPower data) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    final void publishAndReflashData() {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        // The boost URL needs only the user id.
        request.setUrl(ApiUrls.getBrushListUrl(AppState.getUserId()));

        executePersonalsSpiceManager(request, "勇夺高榜", "恭喜抢榜成功！超越更多竞争者！\n还不赶紧去看看！");
    }

    public void onEvent(UpdateUserEvent ev) {
        updateUser();
    }

    private void updateUser() {
        // Errors are ignored, so the rows keep their previous state.
        PlatformApi.getInstance().getUserWithOption(spiceManager, new RequestCallback<User>() {
            @Override
            public void onSuccess(User data) {
                AppState.setCurrentUser(data);
                initView();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        }, AppState.getUserId(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onStart() {
        // The manager starts before super.onStart. onStop stops it only if it actually started.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
