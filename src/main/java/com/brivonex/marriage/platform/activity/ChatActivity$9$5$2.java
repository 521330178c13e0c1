/*
 * Delete action from the long-press menu: hands the message to deleteMessage on the activity and
 * then dismisses the dialog.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.widget.CommonDialog;

class ChatActivity$9$5$2 implements View.OnClickListener {
    final ChatActivity$9$5 parent;
    final CommonDialog dialog;

    ChatActivity$9$5$2(ChatActivity$9$5 parent, CommonDialog dialog){this.parent = parent; this.dialog = dialog;}
    @Override
    public void onClick(View v) {
        parent.parent.activity.deleteMessage(parent.message);
        dialog.dismiss();
    }
}
