/*
 * Runnable that puts the chat list back in TRANSCRIPT_MODE_NORMAL, so new items scroll into view
 * only when the list is already at its bottom.
 */
package com.brivonex.marriage.platform.activity;

import android.widget.ListView;

class ChatActivity$36 implements Runnable {
    final ChatActivity activity;

    ChatActivity$36(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    }
}
