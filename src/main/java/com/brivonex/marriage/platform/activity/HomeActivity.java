/*
 * Main screen that switches five tab fragments through a RadioGroup and keeps the chat socket up.
 * onCreate selects the first tab, connects the socket and starts a 15-second loop that calls
 * ChatSocketManager.ensureConnected. It may also open a recommendation screen and asks for the
 * user's power. Fragments are created on first selection and afterwards only hidden and shown;
 * onDestroy ends the loop and stops the SpiceManager.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.feature.a.MeFragment;
import com.brivonex.marriage.feature.a.MeTabFragment;
import com.brivonex.marriage.feature.a.SquareTabFragment;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.UpdateLocationEvent;
import com.brivonex.marriage.platform.fragment.TabHomeFragment;
import com.brivonex.marriage.platform.fragment.TabMeFragment;
import com.brivonex.marriage.platform.fragment.TabMessageFragment;
import com.brivonex.marriage.platform.fragment.TabNoticeFragment;
import com.brivonex.marriage.platform.fragment.TabRankFragment;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;

import java.text.SimpleDateFormat;
import java.util.Date;
import de.greenrobot.event.EventBus;

/**
 * 主界面: the tabs home, personals (the square in layout type 2), rank, messages and me. Keeps the
 * chat socket of the logged-in user alive while it is open.
 */
public class HomeActivity extends ExtendBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These tab indexes match the positions in tabIds and fragments and the cases of createTab.
     */
    static final int TAB_HOME = 0;
    static final int TAB_NOTICE = 1;
    static final int TAB_RANK = 2;
    static final int TAB_MESSAGE = 3;
    static final int TAB_ME = 4;

    /**
     * The socket server counts a connection as dead after 3 missed pings.
     */
    private static final long PING_INTERVAL = 1000 * 15;

    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_notice, R.id.main_tab_rank,
            R.id.main_tab_message, R.id.main_tab_me};
    /**
     * There is one slot per tab id, null until that tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    private RadioGroup tabGroup;
    /**
     * A value of -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int currentTab = -1;

    private final SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    private final Handler handler = new Handler();
    /**
     * The handler belongs to the main thread, so each run happens there; the runnable reposts
     * itself 15 000 ms apart until onDestroy removes it.
     */
    private final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            ChatSocketManager.ensureConnected();
            handler.postDelayed(this, PING_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabGroup = ap.a(this, R.id.main_tabs);
        if (AppInfo.getSecondaryHandler().getLayoutType() == 2) {
            ((RadioButton) ap.a(this, R.id.main_tab_notice)).setText("广场");
        }
        // The listener is set before check, so the initial check already calls onCheckedChanged
        // and shows a tab; "to_conversation" starts on messages, anything else on home.
        tabGroup.setOnCheckedChangeListener(this);
        tabGroup.check(getIntent().getBooleanExtra("to_conversation", false)
                ? R.id.main_tab_message : R.id.main_tab_home);

        ChatSocketManager.connect();
        // The first ping comes 15 seconds after connect, not at once.
        handler.postDelayed(pingRunnable, PING_INTERVAL);

        // After sign-up the home feed waits for this event before it locates the new user.
        if (getIntent().getIntExtra("main", 0) == 1) {
            // A "main" extra equal to 1 marks the open right after sign-up; it also selects
            // RecommendActivity in showRecommend.
            EventBus.getDefault().post(new UpdateLocationEvent(true));
        }
        showRecommend();
        // The privileges that screens check with AppState.hasPrivilege; the callback stores them.
        // Started here, not in onStart: the recommendation screen may cover this one at once.
        spiceManager.start(this);
        PlatformApi.getInstance().getUserPower(spiceManager, new RequestCallback<UserPower>() {
            @Override
            public void onSuccess(UserPower userPower) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent);
        // If the messages tab is already checked, check changes nothing, and showTab would return
        // early anyway.
        if (intent.getBooleanExtra("to_conversation", false)) {
            tabGroup.check(R.id.main_tab_message);
        }
    }

    /**
     * The users fetched before the main screen opened: right after sign-up they are offered for
     * greeting, otherwise at most once a day as the special recommendation.
     */
    private void showRecommend() {
        // Without fetched users neither recommendation screen opens.
        if (AppState.recommendUser == null) {
            return;
        }
        if (getIntent().getIntExtra("main", 0) == 1) {
            startActivity(new Intent(this, RecommendActivity.class));
        } else {
            // The date uses the device's default time zone; the stored string is replaced before
            // the screen opens, so a second open on the same day skips it.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!today.equals(AppState.getSpecialRecommend())) {
                AppState.setSpecialRecommend(today);
                startActivity(new Intent(this, SpecialRecommendActivity.class));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each id is unique, so at most one tab matches; an unknown id changes nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == checkedId) {
                showTab(i);
            }
        }
    }

    final void showTab(int index) {
        // Selecting the tab already shown runs no transaction.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Layout type 1 has its own me tab; layout type 2 a me tab and a square tab of its own.
     */
    private Fragment createTab(int index) {
        // The layout type is read when a tab is first created, so each tab keeps the fragment
        // class it got then.
        int layoutType = AppInfo.getSecondaryHandler().getLayoutType();
        switch (index) {
            case TAB_HOME:
                return new TabHomeFragment();
            case TAB_NOTICE:
                return layoutType == 2 ? new SquareTabFragment() : new TabNoticeFragment();
            case TAB_RANK:
                return new TabRankFragment();
            case TAB_MESSAGE:
                return new TabMessageFragment();
            // TAB_ME and any other index land here: type 1 gives MeTabFragment, type 2 MeFragment,
            // all other types TabMeFragment.
            default:
                if (layoutType == 1) {
                    return new MeTabFragment();
                }
                return layoutType == 2 ? new MeFragment() : new TabMeFragment();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(pingRunnable);
        // This pairs with the start in onCreate, so the manager lives for the whole activity, not
        // only while it is visible.
        spiceManager.shouldStop();
        super.onDestroy();
    }
}
