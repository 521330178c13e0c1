/*
 * Long-press handler for a message row that uses a CommonDialog with no title, message or buttons
 * as a menu. Text-like media types get a copy item followed by a divider, and every message gets a
 * delete item.
 */
package com.brivonex.marriage.platform.activity;

import android.text.TextUtils;
import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.widget.CommonDialog;

class ChatActivity$9$5 implements View.OnLongClickListener {
    final ChatActivity$9 parent;
    final Message message;

    ChatActivity$9$5(ChatActivity$9 parent, Message message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        CommonDialog dialog = new CommonDialog(parent.activity);
        // only text-like messages can be copied
        if (TextUtils.isEmpty(message.getMedia())
                || "text".equals(message.getMedia())
                || "qa".equals(message.getMedia())
                || "like".equals(message.getMedia())
                || "answer".equals(message.getMedia())
                || "sys".equals(message.getMedia())
                || "notice".equals(message.getMedia())) {
            // An empty or null media value also qualifies, so messages without a media tag can be
            // copied; any other media value gets only the delete item.
            dialog.addItem(parent.activity.getString(R.string.chat_copy_text), new ChatActivity$9$5$1(this, dialog));
            dialog.addDivider();
        }
        dialog.addItem(parent.activity.getString(R.string.chat_delete_text), new ChatActivity$9$5$2(this, dialog));
        dialog.hideTitle();
        dialog.hideMessage();
        dialog.hideButtons();
        dialog.show();
        // Returning false marks the long press as not consumed, so a click listener on the same
        // view can still fire when the finger lifts.
        return false;
    }
}
