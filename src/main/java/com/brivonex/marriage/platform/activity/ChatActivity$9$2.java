/*
 * Click listener that opens the profile screen named by a string resource, passing isMe and
 * fromChat as true.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ChatActivity$9$2 implements View.OnClickListener {
    final ChatActivity$9 parent;

    ChatActivity$9$2(ChatActivity$9 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Nothing opens when toClientId is "10000"; putting the literal first means a null
        // toClientId compares as unequal, so the screen still opens, instead of throwing.
        if (!"10000".equals(parent.activity.toClientId)) {
            Intent intent = new Intent();
            intent.setClassName(parent.activity.getPackageName(),
                    parent.activity.getString(R.string.class_profile_activity));
            intent.putExtra("isMe", true);
            intent.putExtra("fromChat", true);
            parent.activity.startActivity(intent);
        }
    }
}
