/*
 * Callback that stores the favourite count reported by the server in the activity's favoriteCount
 * field. Errors leave the previous value in place.
 */
package com.brivonex.marriage.platform.activity;

import android.text.TextUtils;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;

class ProfileActivity$28
    implements RequestCallback<FavoriteCountJson>
{

    final ProfileActivity activity;

    ProfileActivity$28(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
    }

    public void onSuccess(FavoriteCountJson result)
    {
        String count = result.getResult().getFavorite();
        // A null or empty count becomes 0; otherwise the text is parsed, so "12" gives 12.
        // Non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(count))
            activity.favoriteCount = 0;
        else
            activity.favoriteCount = Integer.parseInt(count);
    }
}
