/*
 * Posted to the UI thread once recording passes the time limit: it passes the max-time string to
 * aj.a and calls finishRecord to end the recording.
 */
package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;

class  ChatActivity$37$1 implements Runnable {
    final ChatActivity$37 parent;

    ChatActivity$37$1(ChatActivity$37 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        aj.a(parent.activity.getApplicationContext(), parent.activity.getString(R.string.toast_max_sound_time_text));
        parent.activity.finishRecord();
    }
}
