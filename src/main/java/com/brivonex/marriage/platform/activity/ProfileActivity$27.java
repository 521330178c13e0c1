/*
 * Callback for the favourites list request. It looks for an entry whose another_userId equals the
 * viewed profile's userId. When one is found, it relabels the favourite tab as already favourited,
 * swaps in a tinted icon and sets isFavourite. Errors are ignored, so the tab and the flag keep
 * their earlier state.
 */
package com.brivonex.marriage.platform.activity;

import android.graphics.drawable.Drawable;

import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;

import java.util.List;

class ProfileActivity$27
    implements RequestCallback<FavoriteListJson>
{

    final ProfileActivity activity;

    ProfileActivity$27(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
    }

    public void onSuccess(FavoriteListJson result)
    {
        // Only a response with code 200 is examined; any other code leaves the tab untouched.
        if (result.getCode() == 200)
        {
            List favoriteList = ((ListJson)result.getResult()).getData();
            int i = 0;
            // Linear scan that stops at the first match. An empty list exits at once, and
            // duplicates after the first match are never visited.
            do
            {
                if (i >= favoriteList.size())
                    break;
                // userId is the receiver of equals, so an entry with a null another_userId simply
                // fails to match.
                if (activity.userId.equals(((Favorite)favoriteList.get(i)).getAnother_userId()))
                {
                    activity.tabFavoriteBtn.setText(activity.getStringByIds(R.string.profile_tab_favorite_already_text));
                    // The drawable is passed through q.a together with the primary normal colour
                    // before being set as the tab's top drawable.
                    Drawable drawable = q.a(activity.getResources().getDrawable(R.mipmap.tab_btn_favorite_normal), activity.getResources().getColor(R.color.global_primary_drawable_color_normal));
                    activity.tabFavoriteBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    activity.isFavourite = true;
                    break;
                }
                i++;
            } while (true);
        }
    }
}
