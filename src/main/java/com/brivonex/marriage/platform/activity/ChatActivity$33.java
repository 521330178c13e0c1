/*
 * Result callback for removing the chat partner from the block list, mirroring ChatActivity$32 but
 * clearing the flag and passing the delete strings instead.
 */
package com.brivonex.marriage.platform.activity;

import de.greenrobot.event.EventBus;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.event.BlackUserEvent;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ChatActivity$33 implements RequestCallback<StringJson> {
    final ChatActivity activity;

    ChatActivity$33(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StringJson response) {
        aj.a(activity.getApplicationContext(), activity.getStringByIds(R.string.toast_already_delete_black_text));
        // Cleared before posting, so BlackUserEvent carries false with toClientId and listeners on
        // the default bus see the unblocked state.
        activity.isBlack = false;
        EventBus.getDefault().post(new BlackUserEvent(activity.isBlack, activity.toClientId));
    }

    @Override
    public void onError(int code, String msg) {
        activity.toast(activity.getString(R.string.toast_delete_failure_text));
    }
}
