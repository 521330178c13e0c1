/*
 * Shows the current user's message, VIP and gold status on a recharge screen, and opens a web page
 * for each item, including a points shop, when it is tapped. The labels are first drawn from the
 * cached user. A one-time background thread then asks the server for the latest user through the
 * SpiceManager, and the callback saves that user to AppState and redraws the labels. An
 * UpdateUserEvent on EventBus triggers the same fetch again. The SpiceManager runs between onStart
 * and onStop, and the EventBus registration made in onCreate is removed in onDestroy.
 */
package com.brivonex.marriage.feature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.BaseActivity;
import com.brivonex.marriage.platform.activity.WebViewActivity;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import de.greenrobot.event.EventBus;

public class Zzf2RechargeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Carries the request issued by fetchUser. It is started in onStart and asked to stop in
     * onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    private View messageContainer;
    private View vipContainer;
    private View goldContainer;
    private View integralContainer;

    private TextView messageText;
    private TextView vipText;
    private TextView goldText;

    /**
     * Lets refreshBalances start only one fetch thread per activity instance, even though the
     * callback calls refreshBalances again.
     */
    private boolean userReloadStarted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zzf2_activity_recharge);
        // Must come before refreshBalances, which writes to the text views assigned here, and
        // before bindClicks, which sets listeners on the containers.
        initViews();
        refreshBalances();
        bindClicks();

        // register EventBus
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        initHeaderView(getString(R.string.zzf2_tab_me_recharge), true);

        messageContainer = ap.a(this, R.id.message_else_container);
        vipContainer = ap.a(this, R.id.vip_else_container);
        goldContainer = ap.a(this, R.id.gold_else_container);
        integralContainer = ap.a(this, R.id.integral_else_container);

        messageText = ap.a(this, R.id.message_right_text);
        vipText = ap.a(this, R.id.vip_right_text);
        goldText = ap.a(this, R.id.gold_right_text);

        // When the sex value is "0" the message item is hidden. bindClicks still gives it a
        // listener, but a gone view cannot be tapped.
        if ("0".equals(AppState.getCurrentSexValue())) {
            messageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the three labels from the cached user. If no user is cached it changes nothing and
     * does not start the server reload either.
     */
    final void refreshBalances() {
        User currentUser = AppState.loadUserFromCache(true);
        if (currentUser != null) {
            // With is_vip "1" and vip_time "30" the label reads 剩余30天 (30 days left). An empty
            // vip_time, or any other is_vip, shows the activate-now prompt.
            if ("1".equals(currentUser.getIs_vip()) && !TextUtils.isEmpty(currentUser.getVip_time())) {
                vipText.setText("剩余" + currentUser.getVip_time() + "天");
            } else {
                vipText.setText("立即开通");
            }

            // Uses the same rule as the VIP label, keyed on msg being "1". The days-left text is
            // grey, and the limited-offer text uses the primary color.
            if ("1".equals(currentUser.getMsg()) && !TextUtils.isEmpty(currentUser.getMsg_time())) {
                messageText.setText("剩余" + currentUser.getMsg_time() + "天");
                messageText.setTextColor(getResources().getColor(R.color.global_primary_text_color_gray));
            } else {
                messageText.setText("限时优惠");
                messageText.setTextColor(getResources().getColor(R.color.global_primary_color));
            }

            // Currency "120" shows 余额120, while "", "0" or "-5" show the buy prompt. A non-integer
            // value such as "1.5" makes Integer.valueOf throw, and the catch leaves the gold label
            // unchanged.
            try {
                if (!TextUtils.isEmpty(currentUser.getCurrency()) && Integer.valueOf(currentUser.getCurrency()) > 0) {
                    goldText.setText("余额" + Integer.valueOf(currentUser.getCurrency()));
                } else {
                    goldText.setText("立即购买");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // IMPORTANT. reload latest user from server.
            if (!userReloadStarted) {
                userReloadStarted = true;
                new RechargeRefreshThread(this).start();
            }
        }
    }

    private void bindClicks() {
        messageContainer.setOnClickListener(this);
        vipContainer.setOnClickListener(this);
        goldContainer.setOnClickListener(this);
        integralContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each container ID maps to one tracked event name and one WebViewActivity page, passed as
        // the "url" extra.
        int i = v.getId();
        if (i == R.id.message_else_container) {
            event("me_item_message_me");
            Intent webView =  new Intent(Zzf2RechargeActivity.this, WebViewActivity.class);
            // The message item opens privilege info page 2, and the VIP item below opens page 1.
            webView.putExtra("url", ApiUrls.getPrivilegeInfoUrl(2));
            startActivity(webView);

        } else if (i == R.id.vip_else_container) {
            event("me_item_vip_me");
            Intent webView =  new Intent(Zzf2RechargeActivity.this, WebViewActivity.class);
            webView.putExtra("url", ApiUrls.getPrivilegeInfoUrl(1));
            startActivity(webView);

        } else if (i == R.id.gold_else_container) {
            event("me_item_gold");
            Intent webView =  new Intent(Zzf2RechargeActivity.this, WebViewActivity.class);
            // The gold page gets the cached user's currency, or "0" when no user is cached. The
            // cache is read twice on this line.
            webView.putExtra("url", ApiUrls.getGoldPrivilegeUrl(AppState.loadUserFromCache(true) == null ? "0" : AppState.loadUserFromCache(true).getCurrency()));
            startActivity(webView);

        } else if (i == R.id.integral_else_container) {
            event("me_item_point");
            Intent webView =  new Intent(Zzf2RechargeActivity.this, WebViewActivity.class);
            User pointUser = AppState.loadUserFromCache(true);
            // The points shop gets the cached user's point value, or "0" when no user is cached.
            webView.putExtra("url", ApiUrls.getShopUrl(pointUser == null ? "0" : pointUser.getPoint()));
            startActivity(webView);
        }
    }

    /**
     * Called from RechargeRefreshThread and from onEvent. It requests the user for AppState's user
     * ID and hands the reply to a new RechargeUserCallback bound to this activity.
     */
    final void fetchUser() {
        PlatformApi.getInstance().getUserWithOption(spiceManager, new RechargeUserCallback(this), AppState.getUserId(), true);
    }

    /**
     * EventBus calls this method by its onEvent name. Unlike the thread started in
     * refreshBalances, it has no one-time guard, so every event triggers a new fetch.
     */
    public void onEvent(UpdateUserEvent event) {
        fetchUser();
    }

    @Override
    protected void onStart() {
        // The manager is restarted on every onStart, so requests can run again after a stop and
        // start cycle.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Only a running manager is told to stop, matching the start in onStart.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
