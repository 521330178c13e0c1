/*
 * Click listener for a message's content area whose action depends on the row's view type and the
 * message fields. For view type 0, a code of "202" either unlocks the message in the local
 * database when AppState.hasPrivilege(1) holds, or opens the VIP dialog. Otherwise, for any view
 * type, a burn value of 1 goes to processBurnClick and anything else to processMediaClick, which
 * receives 0 for view type 0 and 1 for every other type.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.view.View;

import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.Message;

import org.litepal.crud.DataSupport;

class ChatActivity$9$4 implements View.OnClickListener {
    final ChatActivity$9 parent;
    final int position;
    final Message message;

    ChatActivity$9$4(ChatActivity$9 parent, int position, Message message) {
        this.parent = parent;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (parent.getItemViewType(position) == 0) {
            if ("202".equals(message.getCode())) {
                //付费
                if (AppState.hasPrivilege(1)) {
                    // The LitePal update blanks code and replaces content with the alert text for
                    // this message id, so after refreshListView the row no longer takes the "202"
                    // branch.
                    ContentValues values = new ContentValues();
                    values.put("code", "");
                    values.put("content", message.getAlert());
                    DataSupport.update(Message.class, values, message.getId());
                    parent.activity.refreshListView();
                } else {
                    parent.activity.showOpenVipDialog(message);
                }
            } else {
                if (message.getBurn() == 1) {
                    //阅后即焚
                    parent.activity.processBurnClick(message);
                } else {
                    parent.activity.processMediaClick(v, message, 0);
                }
            }
        } else {
            if (message.getBurn() == 1) {
                //阅后即焚
                parent.activity.processBurnClick(message);
            } else {
                parent.activity.processMediaClick(v, message, 1);
            }
        }
    }
}
