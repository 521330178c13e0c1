/*
 * Callback for adding the viewed user to the blacklist. On success it reports a confirmation
 * string, sets isBlack and posts a BlackUserEvent with the flag and userId on the default
 * EventBus. On failure it only shows the add-black failure string.
 */
package com.brivonex.marriage.platform.activity;

import de.greenrobot.event.EventBus;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.event.BlackUserEvent;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ProfileActivity$35
    implements RequestCallback<StringJson>
{

    final ProfileActivity activity;

    ProfileActivity$35(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
        activity.toast(activity.getString(R.string.toast_add_black_failure));
    }

    public void onSuccess(StringJson result)
    {
        aj.a(activity.getApplicationContext(), activity.getStringByIds(R.string.toast_already_add_black_text));
        // isBlack must be set before the event is built, because the event takes its state from
        // that field.
        activity.isBlack = true;
        EventBus.getDefault().post(new BlackUserEvent(activity.isBlack, activity.userId));
    }
}
