/*
 * Runnable that reacts to an updated message: when local_burn_paid is 1 it only refreshes the
 * list; otherwise it may open the VIP dialog, then calls updateReadState and refreshes.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.Message;

class ChatActivity$34 implements Runnable {
    final ChatActivity activity;
    final Message message;

    ChatActivity$34(ChatActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (message.getLocal_burn_paid() == 1) {
            activity.refreshListView();
        } else {
            // The VIP dialog opens only for a message sent by the current user whose code is
            // "202".
            if (AppState.getUserId().equals(message.getFrom_client_id()) && "202".equals(message.getCode())) {
                activity.showOpenVipDialog(message);
            }
            activity.updateReadState();
            activity.refreshListView();
        }
    }
}
