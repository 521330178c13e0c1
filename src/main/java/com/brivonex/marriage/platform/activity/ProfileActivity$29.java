/*
 * Callback for the blacklist request. It sets isBlack when the viewed userId appears as a black_id
 * in the returned list, and the paging data is not used.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;

import java.util.List;

class ProfileActivity$29
    implements ListCallback<List<Black>>
{

    final ProfileActivity activity;

    ProfileActivity$29(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
    }

    public void onSuccess(List<Black> result, PagerJson pagerJson)
    {
        int i = 0;
        // The scan stops at the first match. isBlack is only ever set to true here and never
        // cleared, so a user missing from the list keeps whatever value was there before.
        do
        {
            if (i >= result.size())
                break;
            if (activity.userId.equals(result.get(i).getBlack_id()))
            {
                activity.isBlack = true;
                break;
            }
            i++;
        } while (true);
    }
}
