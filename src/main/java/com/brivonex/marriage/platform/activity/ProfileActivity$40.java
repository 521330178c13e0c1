/*
 * Callback for the UserPower request, and both outcomes dismiss the loading dialog. Success does
 * nothing more, while failure shows the retry-later power tip string.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.model.UserPower;

class ProfileActivity$40
    implements RequestCallback<UserPower>
{

    final ProfileActivity activity;

    ProfileActivity$40(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
        activity.cancelLoadingDialog();
        activity.toast(activity.getStringByIds(R.string.toast_power_again_tip_text));
    }

    public void onSuccess(UserPower result)
    {
        activity.cancelLoadingDialog();
    }
}
