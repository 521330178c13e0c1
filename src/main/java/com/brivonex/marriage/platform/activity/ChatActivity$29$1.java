/*
 * Upload-completion handler for a recorded chat voice clip that either passes the storage key on
 * for sending or reports a failure string through aj.a.
 */
package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class ChatActivity$29$1 implements UpCompletionHandler {
    final ChatActivity$29 parent;

    ChatActivity$29$1(ChatActivity$29 parent) {
        this.parent = parent;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // On success the key and the outer callback's newId go to sendChatAudioForRemote, so the
        // remote send is tied to the same local message id.
        if (info.isOK()) {
            parent.activity.sendChatAudioForRemote(key, parent.newId);
        } else {
            aj.a(parent.activity.getApplicationContext(), parent.activity.getResources().getString(
                    R.string.toast_send_sound_failure_text));
        }
    }
}
