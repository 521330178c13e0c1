/*
 * Handles the server response that comes before a voice-clip upload. The response result serves as
 * the upload token; the file at audioPath is put to storage under a key built by
 * AudioFiles.getFileKey from 1 and the file size, and ChatActivity$29$1 finishes the send once the
 * upload completes.
 */
package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.util.AudioFiles;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.qiniu.android.storage.UploadManager;

class ChatActivity$29 implements RequestCallback<StringJson> {
    final ChatActivity activity;
    final String audioPath;
    final int newId;

    ChatActivity$29(ChatActivity activity, String audioPath, int newId) {
        this.activity = activity;
        this.audioPath = audioPath;
        this.newId = newId;
    }

    @Override
    public void onSuccess(StringJson response) {
        // A response without a result goes through onError with code 1, so both failure paths
        // report the same sound-send failure string.
        if (response.getResult() == null) {
            onError(1, response.getMessage());
            return;
        }
        // the returned value is the upload token
        final String success = response.getResult().getSuccess();
        UploadManager uploadManager = new UploadManager();
        long fSize = AudioFiles.getFileSize(audioPath);
        uploadManager.put(audioPath, AudioFiles.getFileKey(1, fSize), success,
                new ChatActivity$29$1(this), null);
    }

    @Override
    public void onError(int code, String msg) {
        aj.a(activity.getApplicationContext(), activity.getResources().getString(
                R.string.toast_send_sound_failure_text));
    }
}
