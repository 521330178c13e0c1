/*
 * Finishes a recording: closes the recording dialog and, if audioManager is still recording, stops
 * it and either discards the file or hands it to sendChatAudioForLocal. A clip is dropped when
 * touchToCancel is set or startTime is under 1, and sent only when the file is non-empty; each
 * path that stops a recording ends with reset.
 */
package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;

import java.io.File;

class ChatActivity$39 implements Runnable {
    final ChatActivity activity;

    ChatActivity$39(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelRecordingDialog();
        // When nothing is recording, only the dialog is closed and reset is not called.
        if (activity.audioManager.isRecording()) {
            activity.audioManager.stopRecording();
            File audio = activity.audioManager.getAudioFile();
            if (activity.touchToCancel) {
                if (audio != null) {
                    audio.delete();
                }
                activity.reset();
            } else {
                // startTime grows by 0.1 per 100 ms of recording, so for example 0.8 (about 800
                // ms) is too short and the file is deleted.
                if (activity.startTime < 1) {
                    if (audio != null) {
                        audio.delete();
                    }
                    aj.a(activity.getApplicationContext(), activity.getResources().getString(R.string.toast_sound_to_shorte_text));
                } else {
                    // A zero-length file is not sent; the sound-power string is reported instead.
                    if (audio.length() > 0) {
                        activity.sendChatAudioForLocal(activity.audioManager.getAudioFile().getName(), audio.getAbsolutePath());
                    } else {
                        aj.a(activity.getApplicationContext(), activity.getResources().getString(R.string.toast_please_open_sound_power_text));
                    }
                }
                activity.reset();
            }
        }
    }
}
