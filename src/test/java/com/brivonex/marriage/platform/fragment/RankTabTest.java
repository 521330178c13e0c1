package com.brivonex.marriage.platform.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.OtherClient;
import com.brivonex.marriage.platform.LoggedInStartTestBase;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.activity.HomeActivity;
import com.brivonex.marriage.platform.activity.MyRankActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RankTabTest extends LoggedInStartTestBase {

    /** The names a rank page shows, best first: the three on the podium, then the list rows. */
    public static List<String> rankedNames(View page) {
        ListView list = page.findViewById(R.id.listview);
        List<String> rows = rowTexts(list, R.id.title);
        List<String> names = new ArrayList<>();
        for (int id : new int[]{R.id.top1_name, R.id.top2_name, R.id.top3_name}) {
            names.add(((TextView) page.findViewById(id)).getText().toString());
        }
        names.addAll(rows);
        return names;
    }

    /** Only the names of one test's users, in the order shown. */
    public static List<String> ours(List<String> names, String tag) {
        return names.stream().filter(n -> n.endsWith(tag)).collect(Collectors.toList());
    }

    /** The page of a tab pager whose fragment has these arguments. */
    static View page(Fragment tab, String key, Object value) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (value.equals(f.getArguments().get(key))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page with " + key + "=" + value);
    }

    static void buyRings(String from, String to, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            assertEquals(200, OtherClient.call(backend, from, "present.php?action=buyPresent&pid=4&toid=" + to).getIntValue("code"));
        }
    }

    @Test
    public void richAndBeautyListsOrderUsersAsTheServerRanksThem() throws Exception {
        String tag = "_k" + System.nanoTime();
        String[] men = {backend.seedUser("m1" + tag, "1", 30, "secret"), backend.seedUser("m2" + tag, "1", 31, "secret"),
                backend.seedUser("m3" + tag, "1", 32, "secret")};
        String w1 = backend.seedUser("w1" + tag, "0", 25, "secret");
        String w2 = backend.seedUser("w2" + tag, "0", 26, "secret");
        String w3 = backend.seedUser("w3" + tag, "0", 27, "secret");
        String w4 = backend.seedUser("w4" + tag, "0", 28, "secret");
        for (String m : men) {
            backend.setUserField(m, "currency", "1000");
        }
        // Spent: m2 500, m1 400, m3 300; received: w1 600, w2 300, w3 200, w4 100.
        buyRings(men[1], w1, 5);
        buyRings(men[0], w2, 3);
        buyRings(men[2], w1, 1);
        buyRings(men[2], w3, 2);
        buyRings(men[0], w4, 1);
        // Three more women, each given a rose (10) by someone outside the test's rich list, so that
        // the list shows rows below the podium past its third.
        String giver = backend.seedUser("giver" + System.nanoTime(), "1", 40, "secret");
        backend.setUserField(giver, "currency", "1000");
        for (int i = 5; i <= 7; i++) {
            String w = backend.seedUser("w" + i + tag, "0", 29, "secret");
            assertEquals(200, OtherClient.call(backend, giver, "present.php?action=buyPresent&pid=1&toid=" + w).getIntValue("code"));
        }

        // Four women on the 征友 board, so that its list has a row past the podium.
        String[] posters = new String[4];
        for (int i = 0; i < 4; i++) {
            posters[i] = PersonalsTest.publish("p" + i, "0", tag);
        }

        startLoggedIn(men[1]);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, mainIntent(false)).setup().get();
        home.findViewById(R.id.main_tab_rank).performClick();
        waitFor("the rank tab", () -> home.findViewById(R.id.rank_rich_btn) != null);
        home.findViewById(R.id.rank_rich_btn).performClick();
        Fragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabRankFragment) {
                tab = f;
            }
        }
        View rich = page(tab, "rank_type", 1);
        View beauty = page(tab, "rank_type", 2);
        waitFor("both lists", () -> ours(rankedNames(rich), tag).size() == 3 && ours(rankedNames(beauty), tag).size() == 7);
        assertEquals(Arrays.asList("m2" + tag, "m1" + tag, "m3" + tag), ours(rankedNames(rich), tag));
        assertEquals(Arrays.asList("w1" + tag, "w2" + tag, "w3" + tag, "w4" + tag), ours(rankedNames(beauty), tag).subList(0, 4));

        // A man opens the women of the beauty list; among the rich men he is told they are men.
        int w1Place = rankedNames(beauty).indexOf("w1" + tag);
        assertTrue("w1 is on the podium", w1Place < 3);
        beauty.findViewById(new int[]{R.id.top1_img, R.id.top2_img, R.id.top3_img}[w1Place]).performClick();
        assertEquals(w1, shadowOf(home).getNextStartedActivity().getStringExtra("user_id"));
        // A list row opens the user it shows, the fourth row as well as the first three.
        ListView rows = beauty.findViewById(R.id.listview);
        int fourth = rows.getHeaderViewsCount() + 3;
        String shown = ((User) rows.getItemAtPosition(fourth)).getUser_name();
        rows.performItemClick(null, fourth, fourth);
        assertEquals(shown, shadowOf(home).getNextStartedActivity().getStringExtra("user_name"));
        // A tap on the podium's header row opens nobody.
        shadowOf(home).clearNextStartedActivities();
        rows.performItemClick(null, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        // So does a row of the women's 征友 board past its podium.
        View women = page(tab, "rank_sex", "0");
        waitFor("the women's board", () -> women.findViewById(R.id.top1_name) != null && ours(rankedNames(women), tag).size() == 4);
        ListView board = women.findViewById(R.id.listview);
        int row = board.getHeaderViewsCount() + rowTexts(board, R.id.title).indexOf("p0" + tag);
        board.performItemClick(null, row, row);
        assertEquals(posters[0], shadowOf(home).getNextStartedActivity().getStringExtra("user_id"));
        rich.findViewById(R.id.top1_img).performClick();
        assertEquals(home.getString(R.string.rank_sex_conflict_man), ShadowToast.getTextOfLatestToast());

        // My own place among the rich, as the server ranks me.
        int myPlace = rankedNames(rich).indexOf("m2" + tag) + 1;
        MyRankActivity mine = Robolectric.buildActivity(MyRankActivity.class).setup().get();
        TextView status = mine.findViewById(R.id.goodness_status);
        waitFor("my rich place", () -> ("已上榜  第" + myPlace + "名").contentEquals(status.getText()));
    }
}
