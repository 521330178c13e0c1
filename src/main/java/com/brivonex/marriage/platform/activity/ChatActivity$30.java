/*
 * Stage callback for an image upload started from the chat screen, with each stage passing a label
 * to z.b. Success of the token and upload stages leaves the loading dialog open; either failure
 * stage, or the final update stage, closes it.
 */
package com.brivonex.marriage.platform.activity;

import de.greenrobot.event.EventBus;

import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.UploadCallback;
import com.brivonex.marriage.platform.event.UpdateUserEvent;

class ChatActivity$30 implements UploadCallback {
    final ChatActivity activity;

    ChatActivity$30(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenSuccess() {
        z.b("token success");
    }

    @Override
    public void onTokenFailure() {
        z.b("token failure");
        activity.cancelLoadingDialog();
    }

    @Override
    public void onImageUploadSuccess() {
        z.b("image upload success");
    }

    @Override
    public void onImageUploadFailure() {
        z.b("image upload failure");
        activity.cancelLoadingDialog();
    }

    @Override
    public void onImageUpdateSuccess() {
        z.b("image update success");
        activity.cancelLoadingDialog();
        aj.a(activity.getApplicationContext(), activity.getString(R.string.toast_send_upload_imag_success_text));
        // Only the final update success passes the success string to aj.a and posts
        // UpdateUserEvent on the default bus, so subscribers are told only after every stage has
        // succeeded.
        EventBus.getDefault().post(new UpdateUserEvent());
    }

    @Override
    public void onImageUpdateFaulure(String errorMsg) {
        activity.cancelLoadingDialog();
        z.b("image update failure:" + errorMsg);
    }
}
