/*
 * Callback for the request that opens an album upload. On code 200 it starts the image-by-image
 * upload at index 0 with the result's success value. Otherwise it reports the upload-failure
 * string and closes the loading dialog.
 */
package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ProfileActivity$41
    implements RequestCallback<StringJson>
{

    final ProfileActivity activity;

    ProfileActivity$41(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(int code, String msg)
    {
        aj.a(activity.getApplicationContext(), activity.getStringByIds(R.string.toast_upload_failure_try_later_text));
        // The dialog is dismissed only when it exists and is showing, so this path also works when
        // no dialog was opened.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }

    public void onSuccess(StringJson result)
    {
        if (result.getCode() == 200)
        {
            // uploadBatchImageToAlbum is also called with position + 1 by the image upload
            // listener, so index 0 here starts that chain, and the dialog stays open for it.
            activity.uploadBatchImageToAlbum(0, result.getResult().getSuccess());
        } else
        {
            aj.a(activity.getApplicationContext(), activity.getStringByIds(R.string.toast_upload_failure_try_later_text));
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
        }
    }
}
