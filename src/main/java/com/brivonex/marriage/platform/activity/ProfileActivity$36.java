/*
 * Callback for removing the viewed user from the blacklist, mirroring the add case. On success it
 * reports a confirmation string, clears isBlack and posts a BlackUserEvent with the flag and
 * userId. On failure it shows the delete-failure string and leaves isBlack unchanged.
 */
package com.brivonex.marriage.platform.activity;

import de.greenrobot.event.EventBus;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.event.BlackUserEvent;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ProfileActivity$36
    implements RequestCallback<StringJson>
{

    final ProfileActivity activity;

    ProfileActivity$36(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
        activity.toast(activity.getString(R.string.toast_delete_failure_text));
    }

    public void onSuccess(StringJson result)
    {
        aj.a(activity.getApplicationContext(), activity.getStringByIds(R.string.toast_already_delete_black_text));
        // isBlack is cleared before the event is created, since the event reads isBlack for its
        // state.
        activity.isBlack = false;
        EventBus.getDefault().post(new BlackUserEvent(activity.isBlack, activity.userId));
    }
}
