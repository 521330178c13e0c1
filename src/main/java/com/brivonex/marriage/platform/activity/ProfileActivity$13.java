/*
 * Callback for a profile update request, and both outcomes dismiss the loading dialog first. On
 * failure it shows the update-failed string. On success it posts an UpdateUserEvent on the default
 * EventBus and then calls finishTask with "4".
 */
package com.brivonex.marriage.platform.activity;

import de.greenrobot.event.EventBus;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.OString;

class ProfileActivity$13
    implements RequestCallback<OString>
{

    final ProfileActivity activity;

    ProfileActivity$13(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
        activity.cancelLoadingDialog();
        activity.toast(activity.getString(R.string.toast_update_failure_text));
    }

    public void onSuccess(OString result)
    {
        activity.cancelLoadingDialog();
        EventBus.getDefault().post(new UpdateUserEvent());
        activity.finishTask("4");
    }
}
