/*
 * Gives the fixed values VideoRecorder sets on its MediaRecorder: camcorder microphone and camera
 * as sources, an MPEG-4 container with AAC audio and H.264 video, and 30 frames per second.
 */
package com.brivonex.marriage.platform.video.settings;

import android.media.MediaRecorder;

/**
 * Sources, container and encoders VideoRecorder sets on its MediaRecorder.
 */
public class MediaRecorderSettings {

    public int getAudioSource() {
        return MediaRecorder.AudioSource.CAMCORDER;
    }

    public int getVideoSource() {
        return MediaRecorder.VideoSource.CAMERA;
    }

    public int getOutputFormat() {
        return MediaRecorder.OutputFormat.MPEG_4;
    }

    public int getAudioEncoder() {
        return MediaRecorder.AudioEncoder.AAC;
    }

    public int getVideoEncoder() {
        return MediaRecorder.VideoEncoder.H264;
    }

    public int getFrameRate() {
        return 30;
    }
}
