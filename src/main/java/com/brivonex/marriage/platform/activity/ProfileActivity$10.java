/*
 * Click handler that opens the album screen (MeAlbumActivity) either for the signed-in user or for
 * the viewed profile, choosing the branch by the activity's isMe flag.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivonex.marriage.platform.config.AppState;

class ProfileActivity$10
    implements View.OnClickListener
{

    final ProfileActivity activity;

    ProfileActivity$10(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onClick(View v)
    {
        Intent i = new Intent(activity, com.brivonex.marriage.platform.activity.MeAlbumActivity.class);
        // For the user's own profile, the album is keyed by the signed-in id taken from AppState
        // and tagged with album_from "me", and no user object is passed.
        if (activity.isMe)
        {
            activity.event("profile_me_photo");
            i.putExtra("user_id", AppState.getUserId());
            i.putExtra("album_from", "me");
            activity.startActivity(i);
        } else
        {
            // For another user, profileUser is packed into a Bundle as a Serializable and merged
            // in with putExtras, alongside the id and the name sent as the title.
            android.os.Bundle bundle = new Bundle();
            bundle.putSerializable("user", activity.profileUser);
            i.putExtra("user_id", activity.userId);
            i.putExtra("title", activity.userName);
            i.putExtras(bundle);
            activity.startActivity(i);
        }
    }
}
