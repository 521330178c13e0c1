/*
 * Click listener bound to one message that forwards it to clickToLoveAnswerActivity on the
 * activity held by the enclosing ChatActivity$9.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.model.Message;

class ChatActivity$9$1 implements View.OnClickListener {
    final ChatActivity$9 parent;
    final Message message;

    ChatActivity$9$1(ChatActivity$9 parent, Message message){this.parent = parent; this.message = message;}
    @Override
    public void onClick(View v) {
        parent.activity.clickToLoveAnswerActivity(message);
    }
}
