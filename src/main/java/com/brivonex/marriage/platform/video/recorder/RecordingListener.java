package com.brivonex.marriage.platform.video.recorder;

/**
 * VideoRecorder's events, delivered on the main thread.
 */
public interface RecordingListener {

    void onRecordingStarted();

    /**
     * @param message text to show the user, or null
     */
    void onRecordingStopped(String message);

    void onRecordingSuccess();

    void onRecordingFailed(String message);
}
