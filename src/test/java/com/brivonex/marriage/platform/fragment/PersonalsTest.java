package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonex.marriage.OtherClient;
import com.brivonex.marriage.platform.LoggedInStartTestBase;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.EditPersonalsActivity;
import com.brivonex.marriage.platform.activity.HomeActivity;
import com.brivonex.marriage.platform.activity.PersonalsSortActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.brivonex.marriage.platform.fragment.RankTabTest.ours;
import static com.brivonex.marriage.platform.fragment.RankTabTest.rankedNames;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personals board: the notice tab's boys and girls, publishing my entry, and my place. */
public class PersonalsTest extends LoggedInStartTestBase {

    static String publish(String name, String sex, String tag) throws Exception {
        String id = backend.seedUser(name + tag, sex, 28, "secret");
        backend.setUserField(id, "currency", "100");
        assertEquals(200, OtherClient.call(backend, id, "notice.php?action=setUserNotice&type=0&my_advantage=a"
                + "&like_friend=b&img=&user_content=c&sex=" + sex).getIntValue("code"));
        return id;
    }

    /** The boys' (rank_sex "1") or girls' ("0") page of a tab or screen. */
    static View page(Iterable<Fragment> fragments, String sex) {
        for (Fragment f : fragments) {
            if (f instanceof RankBoyFragment && sex.equals(f.getArguments().getString("rank_sex"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page for sex " + sex);
    }

    @Test
    public void boardShowsBoysAndGirlsApartAndMyPlaceInIt() throws Exception {
        String tag = "_n" + System.nanoTime();
        String b1 = publish("b1", "1", tag);
        publish("g1", "0", tag);
        publish("b2", "1", tag);
        String me = startLoggedIn("me" + tag, "1", 30);
        backend.setUserField(me, "currency", "100");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, mainIntent(false)).setup().get();
        home.findViewById(R.id.main_tab_notice).performClick();
        waitFor("the notice tab", () -> home.findViewById(R.id.more_details) != null);
        TabNoticeFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabNoticeFragment) {
                tab = (TabNoticeFragment) f;
            }
        }
        View boys = page(tab.getChildFragmentManager().getFragments(), "1");
        View girls = page(tab.getChildFragmentManager().getFragments(), "0");
        // The last published first.
        waitFor("the board", () -> ours(rankedNames(boys), tag).size() == 2 && ours(rankedNames(girls), tag).size() == 1);
        assertEquals(Arrays.asList("b2" + tag, "b1" + tag), ours(rankedNames(boys), tag));
        assertEquals(Arrays.asList("g1" + tag), ours(rankedNames(girls), tag));

        // I publish my entry from the tab; it costs 60 gold and puts me first among the boys.
        home.findViewById(R.id.more_details).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditPersonalsActivity.class.getName(), edit.getComponent().getClassName());
        EditPersonalsActivity editor = Robolectric.buildActivity(EditPersonalsActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.my_advantage_edit)).setText("稳重");
        ((EditText) editor.findViewById(R.id.like_friend_edit)).setText("温柔");
        ((EditText) editor.findViewById(R.id.user_content_edit)).setText("你好");
        editor.findViewById(R.id.submit_butn).performClick();
        waitFor("my entry saved", editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("40", backend.getUserField(me, "currency"));
        waitFor("me on the board", () -> ours(rankedNames(boys), tag).size() == 3);
        assertEquals(Arrays.asList("me" + tag, "b2" + tag, "b1" + tag), ours(rankedNames(boys), tag));
        assertEquals(Arrays.asList("g1" + tag), ours(rankedNames(girls), tag));

        // The rank tab's boys show the same board, and the notice tab's keep it, when the rank tab
        // loads it again for all of them.
        home.findViewById(R.id.main_tab_rank).performClick();
        waitFor("the rank tab", () -> home.findViewById(R.id.rank_boy_btn) != null);
        Fragment rankTab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabRankFragment) {
                rankTab = f;
            }
        }
        View rankBoys = page(rankTab.getChildFragmentManager().getFragments(), "1");
        // The podium is part of the page once the board has come.
        waitFor("the rank tab's boys", () -> rankBoys.findViewById(R.id.top1_name) != null && !ours(rankedNames(rankBoys), tag).isEmpty());
        assertEquals(Arrays.asList("me" + tag, "b2" + tag, "b1" + tag), ours(rankedNames(rankBoys), tag));
        assertEquals(Arrays.asList("me" + tag, "b2" + tag, "b1" + tag), ours(rankedNames(boys), tag));

        // Another boy brushes his entry to the top: I am second.
        assertEquals(200, OtherClient.call(backend, b1, "notice.php?action=brushList").getIntValue("code"));
        PersonalsSortActivity sort = Robolectric.buildActivity(PersonalsSortActivity.class).setup().get();
        View sortBoys = page(sort.getSupportFragmentManager().getFragments(), "1");
        TextView myPlace = sort.findViewById(R.id.mysort);
        waitFor("my place", () -> "2".contentEquals(myPlace.getText()) && ours(rankedNames(sortBoys), tag).size() == 3);
        assertEquals("我的秋爽排行", ((TextView) sort.findViewById(R.id.mysort_title)).getText().toString());
        assertEquals(Arrays.asList("b1" + tag, "me" + tag, "b2" + tag), ours(rankedNames(sortBoys), tag));
    }
}
