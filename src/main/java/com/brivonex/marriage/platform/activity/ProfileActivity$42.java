/*
 * Batch upload result callback that keeps the loading dialog's progress text current. It closes
 * the dialog after the last selected image by comparing each position with selectedPaths.size() -
 * 1.
 */
package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.BatchUploadCallback;

class ProfileActivity$42
    implements BatchUploadCallback
{

    final ProfileActivity activity;

    ProfileActivity$42(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onOneFailure(int position)
    {
        // Positions are 0-based, so the message uses position + 1; a failure at index 2 reports
        // image 3.
        aj.a(activity.getApplicationContext(), String.format(activity.getString(R.string.dialog_upload_image_failure_text), new Object[] {
            Integer.valueOf(position + 1)
        }));
        // Only after the last image fails are the dialog closed and initUserInfo called.
        if (position == activity.selectedPaths.size() - 1)
        {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
            activity.initUserInfo();
        }
    }

    public void onOneSuccess(int position)
    {
        // The progress text shows the count done over the total; for example, a success at index 2
        // of five paths gives "3/5".
        activity.loadingDialog.setMessage(String.format(activity.getString(R.string.dialog_already_upload_text), new Object[] {
            (new StringBuilder()).append(position + 1).append("/").append(activity.selectedPaths.size()).toString()
        }));
        // initUserInfo is called after every success, whereas on failure it is called only for the
        // last position.
        activity.initUserInfo();
        if (position == activity.selectedPaths.size() - 1 && activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }
}
