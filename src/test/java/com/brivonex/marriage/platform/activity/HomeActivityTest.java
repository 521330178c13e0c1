package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivonex.marriage.feature.a.MeFragment;
import com.brivonex.marriage.feature.a.MeTabFragment;
import com.brivonex.marriage.feature.a.SquareTabFragment;
import com.brivonex.marriage.feature.activity.HotUsersActivity;
import com.brivonex.marriage.platform.LoggedInStartTestBase;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.CacheOptionsBuilder;
import com.brivonex.marriage.platform.fragment.HomeRecommendFragment;
import com.brivonex.marriage.platform.fragment.TabHomeFragment;
import com.brivonex.marriage.platform.fragment.TabMeFragment;
import com.brivonex.marriage.platform.fragment.TabMessageFragment;
import com.brivonex.marriage.platform.fragment.TabNoticeFragment;
import com.brivonex.marriage.platform.fragment.TabRankFragment;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends LoggedInStartTestBase {

    /** The texts of the views with this id in the rows a list shows. */
    static List<String> shownTexts(ListView list, int id) {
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

    static Fragment shownTab(HomeActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) {
                assertTrue("one tab shows at a time", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void loggedInStartOpensTheHomeTabWithTheFeed() {
        String prefix = "feedW" + System.nanoTime() + "_";
        String[] women = seedUsers(prefix, "0", 3);
        long future = System.currentTimeMillis() / 1000 + 100_000;
        for (int i = 0; i < women.length; i++) {
            backend.setUserField(women[i], "login_time", String.valueOf(future + i));
        }
        startLoggedIn("man" + System.nanoTime(), "1", 30);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, mainIntent(false)).setup().get();
        passTime(300);

        assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_home)).isChecked());
        TabHomeFragment home = (TabHomeFragment) shownTab(activity);
        HomeRecommendFragment feed = (HomeRecommendFragment) home.getChildFragmentManager().getFragments().get(0);
        ListView list = feed.getView().findViewById(R.id.listview);
        waitAnimated("the feed from the stand-in", () -> shownTexts(list, R.id.title).contains(prefix + "2"));
        // The most recently active users come first.
        assertEquals(prefix + "2", shownTexts(list, R.id.title).get(0));
        assertEquals(prefix + "1", shownTexts(list, R.id.title).get(1));

        // With recommended users fetched, the daily special recommendation opens over it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SpecialRecommendActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void toConversationOpensTheMessageTabWhereAChatArrives() throws Exception {
        String me = startLoggedIn("woman" + System.nanoTime(), "0", 26);
        String himName = "him" + System.nanoTime();
        String him = backend.seedUser(himName, "1", 31, "secret");

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, mainIntent(true)).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_message)).isChecked());
        TabMessageFragment messages = (TabMessageFragment) shownTab(activity);
        ListView list = messages.getView().findViewById(R.id.tab_message_list);

        // He writes over his own IM socket.
        LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
        WebSocketClient his = new WebSocketClient(new URI(backend.getImSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                received.add(JSON.parseObject(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        assertTrue(his.connectBlocking(5, TimeUnit.SECONDS));
        try {
            his.send(new JSONObject().fluentPut("type", "login").fluentPut("token", backend.getToken(him)).toJSONString());
            assertEquals("200", received.poll(5, TimeUnit.SECONDS).getString("code"));
            his.send(new JSONObject().fluentPut("type", "message").fluentPut("from_client_id", him)
                    .fluentPut("to_client_id", me).fluentPut("content", "晚上好")
                    .fluentPut("guid", UUID.randomUUID().toString())
                    .fluentPut("time", String.valueOf(System.currentTimeMillis() / 1000))
                    .fluentPut("token", backend.getToken(him)).toJSONString());
            assertNotNull(received.poll(5, TimeUnit.SECONDS));
        } finally {
            his.closeBlocking();
        }

        waitAnimated("his message in the message tab", () -> shownTexts(list, R.id.name).contains(himName));
        assertEquals("晚上好", shownTexts(list, R.id.content).get(shownTexts(list, R.id.name).indexOf(himName)));
    }

    @Test
    public void eachTabOpensItsFragment() {
        startLoggedIn("man" + System.nanoTime(), "1", 33);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, mainIntent(false)).setup().get();

        int[] tabs = {R.id.main_tab_home, R.id.main_tab_notice, R.id.main_tab_rank, R.id.main_tab_message, R.id.main_tab_me};
        Class<?>[] fragments = {TabHomeFragment.class, TabNoticeFragment.class, TabRankFragment.class,
                TabMessageFragment.class, TabMeFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            passTime(20);
            assertEquals(fragments[i], shownTab(activity).getClass());
        }

        // Layout type 2 has a square of its own in place of the personals, and its own me tab; the
        // square leads to the hot users.
        AppInfo.setSecondaryHandler(new CacheOptionsBuilder().setMode(2).build());
        HomeActivity square = Robolectric.buildActivity(HomeActivity.class, mainIntent(false)).setup().get();
        assertEquals("广场", ((RadioButton) square.findViewById(R.id.main_tab_notice)).getText().toString());
        square.findViewById(R.id.main_tab_me).performClick();
        passTime(20);
        assertEquals(MeFragment.class, shownTab(square).getClass());
        square.findViewById(R.id.main_tab_notice).performClick();
        passTime(20);
        assertEquals(SquareTabFragment.class, shownTab(square).getClass());
        shownTab(square).getView().findViewById(R.id.square_item3).performClick();
        Intent hot = shadowOf(square).getNextStartedActivity();
        assertEquals(HotUsersActivity.class.getName(), hot.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(HotUsersActivity.class, hot).setup().get()
                .getSupportFragmentManager().findFragmentByTag("rank_fragment"));

        // Layout type 1 has a me tab of its own.
        AppInfo.setSecondaryHandler(new CacheOptionsBuilder().setMode(1).build());
        HomeActivity typeOne = Robolectric.buildActivity(HomeActivity.class, mainIntent(false)).setup().get();
        typeOne.findViewById(R.id.main_tab_me).performClick();
        passTime(20);
        assertEquals(MeTabFragment.class, shownTab(typeOne).getClass());
    }
}
