/*
 * Result callback for a UserPower request that closes the activity's loading dialog on both paths;
 * only an error also passes the power tip string to activity.toast.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.model.UserPower;

class ChatActivity$35 implements RequestCallback<UserPower> {
    final ChatActivity activity;

    ChatActivity$35(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserPower response) {
        // The returned UserPower itself is not read here.
        activity.cancelLoadingDialog();
    }

    @Override
    public void onError(int code, String msg) {
        activity.cancelLoadingDialog();
        activity.toast(activity.getResources().getString(R.string.toast_power_again_tip_text));
    }
}
