/*
 * Listener for single-image uploads that forwards each result to the activity's
 * uploadBatchResultCallBack, then moves on to the next index. Both failure kinds and the update
 * success advance the chain, so one failed image does not stop the rest.
 */
package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.upload.ImageUploadListener;

// Uploads the selected images one after another, starting the next upload when the current one ends
class ProfileActivity$43
    implements ImageUploadListener
{

    final ProfileActivity activity;

    ProfileActivity$43(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onImageUpdateFaulure(int position, String imgJson)
    {
        z.b((new StringBuilder()).append("onImageUpdateFaulure:").append(position).toString());
        // The batch callback is optional; when it is null, results are only logged and the chain
        // still advances.
        if (activity.uploadBatchResultCallBack != null)
            activity.uploadBatchResultCallBack.onOneFailure(position);
        // The chain advances while a later path exists. With three paths, positions 0 and 1 start
        // the next upload and position 2 ends the chain. The imgJson received is passed on
        // unchanged.
        if (position < activity.selectedPaths.size() - 1)
            activity.uploadBatchImageToAlbum(position + 1, imgJson);
    }

    public void onImageUpdateSuccess(int position, String imgJson)
    {
        z.b((new StringBuilder()).append("onImageUpdateSuccess:").append(position).toString());
        if (activity.uploadBatchResultCallBack != null)
            activity.uploadBatchResultCallBack.onOneSuccess(position);
        if (position < activity.selectedPaths.size() - 1)
            activity.uploadBatchImageToAlbum(position + 1, imgJson);
    }

    public void onImageUploadFailure(int position, String imgJson, String errormessage)
    {
        z.b((new StringBuilder()).append("onImageUploadFailure:").append(position).append(", message:").append(errormessage).toString());
        if (activity.uploadBatchResultCallBack != null)
            activity.uploadBatchResultCallBack.onOneFailure(position);
        if (position < activity.selectedPaths.size() - 1)
            activity.uploadBatchImageToAlbum(position + 1, imgJson);
    }

    /**
     * This only logs. Advancing waits for the update result, so a successful file upload alone
     * never starts the next image.
     */
    public void onImageUploadSuccess(int position)
    {
        z.b((new StringBuilder()).append("onImageUploadSuccess:").append(position).toString());
    }
}
