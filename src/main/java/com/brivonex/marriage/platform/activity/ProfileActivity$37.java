/*
 * Callback that replaces the app-wide current user in AppState with the freshly fetched User.
 * Errors are ignored, so the stored user stays as it was.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.User;

class ProfileActivity$37
    implements RequestCallback<User>
{

    final ProfileActivity activity;

    ProfileActivity$37(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
    }

    public void onSuccess(User result)
    {
        AppState.setCurrentUser(result);
    }
}
