/*
 * Click listener for one album item. It logs "profile_album_click" and starts
 * MeAlbumGalleryActivity at the item's position, passing the owning ProfileActivity's album URLs,
 * their ids and profileUser as they are at click time.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileActivity$9
  implements View.OnClickListener
{
  final ProfileActivity activity;
  /**
   * Position of the clicked item within albumUrlList, fixed when the listener is built; index 2
   * opens the gallery on the third URL.
   */
  final int index;

  ProfileActivity$9(ProfileActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onClick(View view)
  {
    activity.event("profile_album_click");
    Intent intent = new Intent(activity, MeAlbumGalleryActivity.class);
    intent.putStringArrayListExtra("album_list", activity.albumUrlList);
    intent.putStringArrayListExtra("album_list_ids", activity.albumListIds);
    intent.putExtra("album_list_pos", index);
    intent.putExtra("user_id", activity.profileUser.getId());
    intent.putExtra("user_name", activity.profileUser.getUser_name());
    intent.putExtra("album_from", "me");
    Bundle bundle = new Bundle();
    bundle.putSerializable("user", activity.profileUser);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
