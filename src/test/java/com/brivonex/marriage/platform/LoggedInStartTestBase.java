package com.brivonex.marriage.platform;

import android.content.Intent;

import com.brivonex.marriage.AppTestBase;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.model.RecommendUser;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/**
 * The main screen's tests begin where the splash hands over for a saved login (its signature check
 * stays in force and fails here): the saved login is validated, the recommended users are
 * fetched, and the main screen is opened with the intent the splash sends.
 */
public abstract class LoggedInStartTestBase extends AppTestBase {

    /** Seeds users of one sex with a name prefix, the newest active last; returns their ids. */
    protected String[] seedUsers(String prefix, String sex, int count) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            ids[i] = backend.seedUser(prefix + i, sex, 20 + i, "secret");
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

        com.g.a.a.c_2 spiceManager = new com.g.a.a.c_2(HttpClientSpiceService.class);
        spiceManager.a(RuntimeEnvironment.getApplication());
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
        spiceManager.c();
        return id;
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
