/*
 * Copy action from the long-press menu: puts the message content on the system clipboard, passes
 * the copied string to activity.toast and dismisses the dialog.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.widget.CommonDialog;

class ChatActivity$9$5$1 implements View.OnClickListener {
    final ChatActivity$9$5 parent;
    final CommonDialog dialog;

    ChatActivity$9$5$1(ChatActivity$9$5 parent, CommonDialog dialog){this.parent = parent; this.dialog = dialog;}
    @Override
    public void onClick(View v) {
        // This is the older android.text.ClipboardManager, whose setText stores plain text only.
        ClipboardManager clipboard = (ClipboardManager) parent.parent.activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(parent.message.getContent());
        parent.parent.activity.toast(parent.parent.activity.getString(R.string.toast_already_copy_text));
        dialog.dismiss();
    }
}
