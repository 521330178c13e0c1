/*
 * Click handler that logs the "me_avatar_upload" event and starts MeImageActivity with no extras
 * on the intent.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$26
    implements View.OnClickListener
{

    final ProfileActivity activity;

    ProfileActivity$26(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onClick(View v)
    {
        activity.event("me_avatar_upload");
        Intent intent = new Intent(activity, com.brivonex.marriage.platform.activity.MeImageActivity.class);
        activity.startActivity(intent);
    }
}
