package com.brivonex.marriage.platform;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.AppTestBase;
import com.brivonex.marriage.platform.activity.HomeActivity;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.fragment.TabHomeFragment;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.model.RecommendUser;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import com.octo.android.robospice.SpiceManager;

/**
 * The main screen's tests begin where the splash hands over for a saved login (its signature check
 * stays in force and fails here): the saved login is validated, the recommended users are
 * fetched, and the main screen is opened with the intent the splash sends.
 */
@Config(shadows = FrameTimeScroller.class)
public abstract class LoggedInStartTestBase extends AppTestBase {

    /**
     * Like waitFor, but the screen's clock moves on 10 ms at a time. The pull-to-refresh frames
     * animate by posting themselves until their scroller finishes; with the clock standing still
     * (waitFor's idle) that never happens.
     */
    protected static void waitAnimated(String what, BooleanSupplier condition) {
        for (int step = 0; step < 5000; step++) { // 25 s at least
            passTime(10);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper's tasks as they fall due while ms of the screen's clock pass. */
    protected static void passTime(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long until = SystemClock.uptimeMillis() + ms;
        do {
            for (int i = 0; i < 100 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(10, Math.max(until - SystemClock.uptimeMillis(), 1))));
        } while (SystemClock.uptimeMillis() < until);
        for (int i = 0; i < 100 && !main.isIdle(); i++) {
            main.runOneTask();
        }
    }

    /** Login times after every real one, so the users seeded last are the most recently active. */
    private static int activeClock = 2_000_000_000;

    /**
     * Seeds users of one sex named prefix + index, aged 20 + index, each active after all users
     * seeded before (the feed lists the most recently active first); returns their ids.
     */
    protected String[] seedUsers(String prefix, String sex, int count) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            ids[i] = backend.seedUser(prefix + i, sex, 20 + i, "secret");
            backend.setUserField(ids[i], "login_time", String.valueOf(++activeClock));
        }
        return ids;
    }

    /**
     * Logs the user in as the splash does behind its check: a fresh process has no chat socket
     * and no privileges yet; the login stores the current user, then the recommended users are
     * fetched into AppState.recommendUser.
     */
    protected String startLoggedIn(String name, String sex, int age) {
        return startLoggedIn(backend.seedUser(name, sex, age, "secret"));
    }

    /** The same for a user already on the stand-in (another user of the same phone, or a return). */
    protected String startLoggedIn(String id) {
        ChatSocketManager.disconnect();
        AppState.setUserPower(null);
        AppState.recommendUser = null;
        AppState.setUserId(id);
        AppState.setToken(backend.getToken(id));

        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[2];
        PlatformApi.getInstance().login(spiceManager, new RequestCallback<Login>() {
            @Override
            public void onSuccess(Login login) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError("login failed: " + msg);
            }
        }, null, null);
        waitFor("the saved login validated", () -> done[0]);
        assertNotNull(AppState.getCurrentUser());

        PlatformApi.getInstance().getRecommendUser(spiceManager, new RequestCallback<RecommendUser>() {
            @Override
            public void onSuccess(RecommendUser recommendUser) {
                AppState.recommendUser = recommendUser;
                done[1] = true;
            }

            @Override
            public void onError(int code, String msg) {
                done[1] = true;
            }
        });
        waitFor("the recommended users", () -> done[1]);
        spiceManager.shouldStop();
        return id;
    }

    /** The texts of the views with this id in the rows a list shows. */
    protected static List<String> rowTexts(ListView list, int id) {
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The page of the home tab's pager (the feed or nearby) of a main screen. */
    protected static <T extends Fragment> T homePage(HomeActivity activity, Class<T> type) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TabHomeFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return type.cast(page);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the home tab");
    }

    /** The intent the splash opens the main screen with. */
    protected static Intent mainIntent(boolean toConversation) {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication().getPackageName(),
                RuntimeEnvironment.getApplication().getString(R.string.class_main_activity));
        intent.putExtra("to_conversation", toConversation);
        return intent;
    }
}
