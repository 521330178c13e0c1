/*
 * Callback for a favourite or unfavourite request, where the favorite flag fixed at construction
 * says which one it is. On success, the tab text, analytics event and icon tint are set to match
 * that flag. On failure, the loading dialog is dismissed and the favourite-failure string is
 * shown, with the tab left as it was.
 */
package com.brivonex.marriage.platform.activity;

import android.graphics.drawable.Drawable;

import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ProfileActivity$33
    implements RequestCallback<StringJson>
{

    final ProfileActivity activity;
    final boolean favorite;

    ProfileActivity$33(ProfileActivity profileActivity, boolean flag)
    {
        activity = profileActivity;
        favorite = flag;
    }

    public void onError(int code, String msg)
    {
        activity.cancelLoadingDialog();
        activity.toast(activity.getString(R.string.profile_favorite_failure));
    }

    public void onSuccess(StringJson result)
    {
        // true means the user was just favourited, so the already-favourited label and the
        // "profile_tab_favorite" event are used. false restores the plain label and logs
        // "profile_tab_unfavorite".
        if (favorite)
        {
            activity.tabFavoriteBtn.setText(activity.getStringByIds(R.string.profile_tab_favorite_already_text));
            activity.event("profile_tab_favorite");
        } else
        {
            activity.tabFavoriteBtn.setText(activity.getStringByIds(R.string.profile_tab_favorite_text));
            activity.event("profile_tab_unfavorite");
        }
        // The same flag picks the tint: the primary normal colour for a favourite, the light gray
        // for an unfavourite.
        Drawable drawable = q.a(activity.getResources().getDrawable(R.mipmap.tab_btn_favorite_normal), activity.getResources().getColor(favorite ? R.color.global_primary_drawable_color_normal : R.color.global_primary_drawable_color_gray_light));
        activity.tabFavoriteBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        activity.cancelLoadingDialog();
    }
}
