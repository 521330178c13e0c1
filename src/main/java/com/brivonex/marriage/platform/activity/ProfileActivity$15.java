/*
 * Click handler that opens the profile video screen, passing the viewed user, the full video path
 * and whether that user is already a favourite.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivonex.marriage.platform.config.PlatformUtils;

class ProfileActivity$15
    implements View.OnClickListener
{

    final ProfileActivity activity;

    ProfileActivity$15(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent(activity, com.brivonex.marriage.platform.activity.ProfileVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", activity.profileUser);
        // The path is the user's video_url prefixed with PlatformUtils.SOUND_URL. For example, a
        // video_url of "v/1.mp4" yields SOUND_URL followed by "v/1.mp4".
        bundle.putString("path", (new StringBuilder()).append(PlatformUtils.SOUND_URL).append(activity.profileUser.getVideo_url()).toString());
        bundle.putBoolean("user_favorite", activity.isFavourite);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
