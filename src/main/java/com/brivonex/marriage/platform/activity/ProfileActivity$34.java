/*
 * Callback for the request that records a profile visit. It passes a fixed text to z.a only when
 * the server answers with code 200, and it ignores errors and every other code.
 */
package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ProfileActivity$34
    implements RequestCallback<StringJson>
{

    final ProfileActivity activity;

    ProfileActivity$34(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
    }

    public void onSuccess(StringJson result)
    {
        if (result.getCode() == 200)
            z.a("update visit success");
    }
}
