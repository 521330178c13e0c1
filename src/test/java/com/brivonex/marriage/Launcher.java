package com.brivonex.marriage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonex.marriage.platform.activity.StartActivity;
import com.brivonex.marriage.platform.config.AppState;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.af;
import com.zallavex.lesscode.core.n;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the host: `mvn -B test -Dtest=Launcher -Dstate=new|loggedin`. AppTestBase starts
 * the backend stand-in on 127.0.0.1 and points the app at it, Robolectric creates ProductApp from the
 * manifest as Android does. StartActivity's signature check refuses this unsigned build and ends the
 * process, so the launcher begins behind it: the splash's own work routes a new user to sign-up and a
 * saved login to the main screen, and that screen is opened and its visible texts printed.
 */
public class Launcher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        String state = System.getProperty("state", "new");
        if (state.equals("loggedin")) {
            loggedInUser("launcher" + System.nanoTime(), "1", 30);
        } else if (!state.equals("new")) {
            throw new IllegalArgumentException("-Dstate=new or -Dstate=loggedin, not " + state);
        }
        // The guide pages were seen once for this version, as UserGuideActivity records.
        af.a(AppState.getContext(), AppState.guideKey, (Object) n.b());

        Intent next = splashRoute();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        List<String> texts = settle(shown);
        System.out.println("\n=== " + screen.getSimpleName() + " (state " + state + ") ===");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /**
     * The splash's work behind the signature check: on a StartActivity Robolectric has attached
     * (its onCreate would end the process) the request manager is started and initAppData run, as
     * onCreate does after the check; its handler then routes. Returns the screen it opens.
     */
    public static Intent splashRoute() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).get();
        Field spice = StartActivity.class.getDeclaredField("spiceManager");
        spice.setAccessible(true);
        ((SpiceManager) spice.get(splash)).start(splash);
        Method initAppData = StartActivity.class.getDeclaredMethod("initAppData");
        initAppData.setAccessible(true);
        initAppData.invoke(splash);
        waitFor("the splash to open the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash opened a screen without finishing");
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Runs the device's clock in 10 ms steps until the screen's texts have stayed the same for a
     * second (10 s at most). Step by step, not idle(): a view scrolling itself (the feed's pull to
     * refresh) reposts at the same instant, and idle() would never return on a clock that stands.
     */
    private static List<String> settle(Activity activity) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        List<String> texts = new ArrayList<>();
        for (int steady = 0, step = 0; steady < 100 && step < 1000; step++) {
            Thread.sleep(10); // the requests answer on their own threads
            for (int i = 0; i < 100 && due(main); i++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            List<String> now = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), now);
            steady = now.equals(texts) ? steady + 1 : 0;
            texts = now;
        }
        return texts;
    }

    private static boolean due(ShadowLooper main) {
        long next = main.getNextScheduledTaskTime().toMillis();
        return next != 0 && next <= SystemClock.uptimeMillis();
    }

    /** Shown texts in layout order; an empty field shows its hint in brackets. */
    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                out.add(text.getText().toString());
            } else if (view instanceof EditText && !TextUtils.isEmpty(text.getHint())) {
                out.add("[" + text.getHint() + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
