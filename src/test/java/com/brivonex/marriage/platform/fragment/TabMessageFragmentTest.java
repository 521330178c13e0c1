package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.ImClient;
import com.brivonex.marriage.platform.LoggedInStartTestBase;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.ChatActivity;
import com.brivonex.marriage.platform.activity.HomeActivity;
import com.brivonex.marriage.platform.message.ChatSocketManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TabMessageFragmentTest extends LoggedInStartTestBase {

    /** The row of the conversation with this name in the message tab. */
    static View row(ListView list, String name) {
        int i = rowTexts(list, R.id.name).indexOf(name);
        return i < 0 ? null : list.getChildAt(i);
    }

    static String badge(View row) {
        View badge = row.findViewById(R.id.badge);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    @Test
    public void aConversationShowsItsLastMessageAndUnreadCountUntilAnswered() throws Exception {
        String hisName = "him" + System.nanoTime();
        String him = backend.seedUser(hisName, "1", 31, "secret");
        String me = startLoggedIn("her" + System.nanoTime(), "0", 26);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, mainIntent(true)).setup().get();
        ListView list = home.findViewById(R.id.tab_message_list);
        waitFor("the chat socket", () -> ChatSocketManager.getConnection().isOpen());
        while (shadowOf(home).getNextStartedActivity() != null) {
        }

        try (ImClient his = new ImClient(backend, him)) {
            his.send(me, "", "在吗");
            his.send(me, "", "周末有空吗");
        }
        waitFor("both of his messages counted", () -> row(list, hisName) != null && badge(row(list, hisName)).equals("2"));
        assertEquals("周末有空吗", ((TextView) row(list, hisName).findViewById(R.id.content)).getText().toString());

        // Answering in the chat the row opens marks the conversation read.
        list.performItemClick(row(list, hisName), rowTexts(list, R.id.name).indexOf(hisName), 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        waitFor("the chat list", () -> rowTexts((ListView) chat.findViewById(R.id.listview), R.id.content).size() == 2);
        ((TextView) chat.findViewById(R.id.edit)).setText("有空");
        chat.findViewById(R.id.send).performClick();
        waitFor("the conversation read", () -> badge(row(list, hisName)).isEmpty());
        assertEquals("有空", ((TextView) row(list, hisName).findViewById(R.id.content)).getText().toString());
    }
}
