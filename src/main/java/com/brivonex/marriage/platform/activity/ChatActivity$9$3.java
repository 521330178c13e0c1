/*
 * Click listener that calls goProfileAcivity unless toClientId equals "10000", using the same
 * check as ChatActivity$9$2.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

class ChatActivity$9$3 implements View.OnClickListener {
    final ChatActivity$9 parent;

    ChatActivity$9$3(ChatActivity$9 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (!"10000".equals(parent.activity.toClientId)) {
            parent.activity.goProfileAcivity();
        }
    }
}
