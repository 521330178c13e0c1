/*
 * Click listener that logs a "profile_large_photo" event and starts MeAlbumGalleryActivity on the
 * owning ProfileActivity's album URL list, opened at position 0. It reads albumUrlList and
 * profileUser from that activity at click time, so both must be set before any click.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileActivity$8 implements View.OnClickListener
{
  final ProfileActivity activity;

  ProfileActivity$8(ProfileActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.event("profile_large_photo");
    Intent intent = new Intent(activity, MeAlbumGalleryActivity.class);
    intent.putStringArrayListExtra("album_list", activity.albumUrlList);
    intent.putExtra("album_list_pos", 0);
    intent.putExtra("user_id", activity.profileUser.getId());
    intent.putExtra("user_name", activity.profileUser.getUser_name());
    intent.putExtra("album_from", "me");
    Bundle bundle = new Bundle();
    bundle.putSerializable("user", activity.profileUser);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
