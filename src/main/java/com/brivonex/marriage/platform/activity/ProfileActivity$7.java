/*
 * Click handler that opens the signed-in user's own album. It logs "profile_me_photo" and starts
 * MeAlbumActivity with the AppState user id and album_from set to "me", the same extras as the
 * own-profile branch of ProfileActivity$10.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.config.AppState;

class ProfileActivity$7
    implements View.OnClickListener
{

    final ProfileActivity activity;

    ProfileActivity$7(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onClick(View v)
    {
        activity.event("profile_me_photo");
        Intent i = new Intent(activity, com.brivonex.marriage.platform.activity.MeAlbumActivity.class);
        i.putExtra("user_id", AppState.getUserId());
        i.putExtra("album_from", "me");
        activity.startActivity(i);
    }
}
