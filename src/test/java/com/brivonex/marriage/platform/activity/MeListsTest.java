package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.OtherClient;
import com.brivonex.marriage.platform.LoggedInStartTestBase;
import com.brivonex.marriage.platform.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's lists: visitors, favourites both ways and the users who greeted me. */
public class MeListsTest extends LoggedInStartTestBase {

    /** The texts of the views with this id in the rows the list shows. */
    static List<String> rows(ListView list, int id) {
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

    /** The view of a row (or its swipe menu) that shows the text. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the pull-to-refresh frame has slid back after its load: its scroller re-posts
     * itself at once, so the looper can't idle (as building another activity does) before that.
     */
    static void waitSettled(Activity activity) {
        PtrFrameLayout ptr = activity.findViewById(R.id.fragment_rotate_header_with_listview_frame);
        waitFor("the list back in place", () -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);
    }

    @Test
    public void visitorsAndWhoFavouritedMeListTheUsersOnTheServer() throws Exception {
        String tag = "v" + System.nanoTime();
        // A woman, so that opening a visitor needs no privilege.
        String me = startLoggedIn("me" + tag, "0", 28);
        String first = backend.seedUser("first" + tag, "1", 30, "secret");
        String second = backend.seedUser("second" + tag, "1", 31, "secret");
        OtherClient.call(backend, first, "user.php?action=setUserVisit&type=1&userid=" + me);
        OtherClient.call(backend, second, "user.php?action=setUserVisit&type=1&userid=" + me);
        OtherClient.call(backend, second, "user.php?action=setUserVisit&type=0&visitid=" + me);

        MeVisitActivity visits = Robolectric.buildActivity(MeVisitActivity.class).setup().get();
        waitFor("the visitors", () -> visits.findViewById(R.id.listview) != null
                && rows(visits.findViewById(R.id.listview), R.id.name).size() == 2);
        ListView visitList = visits.findViewById(R.id.listview);
        // The latest visitor first.
        assertEquals(Arrays.asList("second" + tag, "first" + tag), rows(visitList, R.id.name));
        shadowOf(visitList).performItemClick(1);
        Intent profile = shadowOf(visits).getNextStartedActivity();
        assertEquals(first, profile.getStringExtra("user_id"));
        waitSettled(visits);

        Intent favorited = new Intent(RuntimeEnvironment.getApplication(), MeFavoriteActivity.class);
        favorited.putExtra("favorite_type", 2);
        MeFavoriteActivity favourites = Robolectric.buildActivity(MeFavoriteActivity.class, favorited).setup().get();
        waitFor("who favourited me", () -> favourites.findViewById(R.id.listview) != null
                && !rows(favourites.findViewById(R.id.listview), R.id.name).isEmpty());
        assertEquals(Arrays.asList("second" + tag), rows(favourites.findViewById(R.id.listview), R.id.name));
    }

    @Test
    public void removingAFavouriteTakesItOffTheListAndTheServer() throws Exception {
        String tag = "f" + System.nanoTime();
        String me = startLoggedIn("me" + tag, "1", 33);
        String kept = backend.seedUser("kept" + tag, "0", 25, "secret");
        String dropped = backend.seedUser("dropped" + tag, "0", 26, "secret");
        OtherClient.call(backend, me, "user.php?action=setUserVisit&type=0&visitid=" + kept);
        OtherClient.call(backend, me, "user.php?action=setUserVisit&type=0&visitid=" + dropped);

        MeFavoriteActivity activity = Robolectric.buildActivity(MeFavoriteActivity.class).setup().get();
        waitFor("my favourites", () -> activity.findViewById(R.id.listview) != null
                && rows(activity.findViewById(R.id.listview), R.id.name).size() == 2);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(Arrays.asList("dropped" + tag, "kept" + tag), rows(list, R.id.name));

        withText(list.getChildAt(0), "取消收藏").performClick();
        waitFor("the row removed", () -> rows(list, R.id.name).size() == 1);
        assertEquals(Arrays.asList("kept" + tag), rows(list, R.id.name));
        assertEquals("1", OtherClient.call(backend, me, "user.php?action=getUserVisitCount").getJSONObject("result").getString("favorite"));
    }

    @Test
    public void likesListShowsWhoGreetedMe() throws Exception {
        String tag = "l" + System.nanoTime();
        String me = startLoggedIn("me" + tag, "0", 24);
        String fan = backend.seedUser("fan" + tag, "1", 29, "secret");
        OtherClient.call(backend, fan, "found.php?action=pushMsgs&msg=hi&users=" + me);

        LikeMeActivity activity = Robolectric.buildActivity(LikeMeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        waitFor("the users who like me", () -> !rows(list, R.id.username_texv).isEmpty());
        assertEquals(Arrays.asList("fan" + tag), rows(list, R.id.username_texv));
        shadowOf(list).performItemClick(0);
        assertEquals(fan, shadowOf(activity).getNextStartedActivity().getStringExtra("user_id"));
    }
}
