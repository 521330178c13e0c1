/*
 * Starts a media upload once the upload-token request completes, acting as that request's
 * listener. It is the first link in the chain MediaUploader, MediaUploadCallback,
 * MediaUpdateCallback, and the later links read its listener, uploadType and requester. In a 200
 * reply the success text is the token, and the file at filePath is then put to Qiniu under a key
 * from AudioFiles. Any other code, or a failed request, calls onTokenFailure.
 */
package com.brivonex.marriage.platform.upload;

import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.SpiceManager;
import com.brivonex.marriage.platform.util.AudioFiles;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.qiniu.android.storage.UploadManager;
import com.octo.android.robospice.request.listener.RequestListener;

final class MediaUploader implements RequestListener<StringJson> {

    final MediaUploadListener listener;
    final String filePath;
    final long userId;
    final int uploadType;
    final SpiceManager requester;

    MediaUploader(MediaUploadListener listener, String filePath, long userId, int uploadType, SpiceManager requester) {
        this.listener = listener;
        this.filePath = filePath;
        this.userId = userId;
        this.uploadType = uploadType;
        this.requester = requester;
    }

    @Override
    public void onRequestSuccess(StringJson respData) {
        handleTokenResponse(respData);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        exception.printStackTrace();
        if (listener != null) listener.onTokenFailure();
    }

    public void handleTokenResponse(StringJson respData) {
        if (respData.getCode() == 200) {
            final String uploadToken = respData.getResult().getSuccess();
            if (listener != null) listener.onTokenSuccess();

            // upload media file
            UploadManager uploadManager = new UploadManager();
            // A null or empty path is reported as an upload failure after onTokenSuccess has
            // already fired, so the listener receives both calls.
            if (TextUtils.isEmpty(filePath)) {
                if (listener != null) listener.onMediaUploadFailure();
            } else {
                // The key defaults to kind 1, and only uploadType 2 switches to kind 2; e.g.
                // uploadType 2 with userId 7 uses AudioFiles.getFileKey(2, 7).
                String bucket = AudioFiles.getFileKey(1, userId);
                if (uploadType == 1) bucket = AudioFiles.getFileKey(1, userId);
                else if (uploadType == 2) bucket = AudioFiles.getFileKey(2, userId);
                uploadManager.put(filePath, bucket, uploadToken, new MediaUploadCallback(this), null);
            }
        } else {
            if (listener != null) listener.onTokenFailure();
        }

    }

}
