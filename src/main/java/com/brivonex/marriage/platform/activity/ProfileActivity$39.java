/*
 * Callback that refreshes only the photo list, by passing the fetched User's image list to
 * initUserPhoto. Errors go to errorToast with the code and message.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.model.User;

class ProfileActivity$39
    implements RequestCallback<User>
{

    final ProfileActivity activity;

    ProfileActivity$39(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
        activity.errorToast(code, msg);
    }

    public void onSuccess(User result)
    {
        activity.initUserPhoto(result.getImage_list());
    }
}
