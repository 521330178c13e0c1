/*
 * Callback for the request that loads the viewed user's profile. On success it stores the user on
 * the activity and refreshes each profile section from it. On a null result it shows a fixed
 * message and closes the screen.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.model.User;

class ProfileActivity$12
    implements RequestCallback<User>
{

    final ProfileActivity activity;

    ProfileActivity$12(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onSuccess(User result)
    {
        // A null user leaves nothing to display, so the activity is finished rather than left with
        // empty views.
        if (result == null)
        {
            activity.toast("\u65E0\u6CD5\u67E5\u770B\u8BE5\u7528\u6237\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5");
            activity.finish();
        } else
        {
            // profileUser is assigned first because several calls below read it back through
            // activity.profileUser instead of using result.
            activity.profileUser = result;
            activity.reloadUser(activity.profileUser);
            activity.showDefaultView();
            activity.modifyOtherViews();
            activity.modifyWeiXinInfo(result);
            activity.modifyCertificationMarks(result);
            activity.modifyCertificationViews(result);
            activity.modifyPersonalData(result);
            activity.modifyFriendCondition(result);
            activity.modifyInviteImageView();
            activity.modifyAutoplayViews();
            activity.modifyLastLonginTime();
            activity.initUserPhoto(activity.profileUser.getImage_list());
            activity.initPresent(activity.profileUser.getPresent_list());
            activity.updateLocalMessageUserInfo();
        }
    }

    /**
     * Errors go to errorToast with the raw code and message, and the screen stays open.
     */
    public void onError(int code, String msg)
    {
        activity.errorToast(code, msg);
    }
}
