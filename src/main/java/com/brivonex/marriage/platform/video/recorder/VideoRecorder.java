/*
 * Opens the camera as soon as the preview surface exists and shows its preview there, then on
 * start() hands the unlocked camera to a MediaRecorder that writes into the video file. The camera
 * and mediaRecorder fields are shared by the surface callbacks and the public methods, with the
 * recording and released flags deciding which calls still act. When the surface is destroyed, any
 * recording is stopped and the camera is closed, so a later surfaceCreated or start() opens it
 * again. A normal end reports onRecordingStopped and then onRecordingSuccess, while any setup or
 * stop error reports onRecordingFailed instead.
 */
package com.brivonex.marriage.platform.video.recorder;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.brivonex.marriage.platform.video.VideoFile;
import com.brivonex.marriage.platform.video.configuration.CaptureConfiguration;
import com.brivonex.marriage.platform.video.settings.MediaRecorderSettings;

/**
 * Shows the camera preview on a surface and records it with sound into a VideoFile. Recording
 * stops on stop(), or by itself at the configured maximum length or size. Must be used from the
 * main thread; the listener is called there.
 */
public class VideoRecorder implements SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

    private final RecordingListener listener;
    private final CaptureConfiguration configuration;
    private final VideoFile videoFile;
    private final MediaRecorderSettings settings;
    private final int cameraFacing;
    private final SurfaceHolder previewHolder;

    /**
     * Opened by openCamera, from surfaceCreated or lazily in start(); set back to null by
     * releaseCamera.
     */
    private Camera camera;
    /**
     * Kept with camera because start() reads its orientation for the file's orientation hint.
     */
    private Camera.CameraInfo cameraInfo;
    /**
     * Non-null only from start() until releaseRecorder runs.
     */
    private MediaRecorder mediaRecorder;
    /**
     * True only after MediaRecorder.start succeeded, so a failed start never leads to a stopped
     * report.
     */
    private boolean recording;
    /**
     * Set once by release(), after which start() and surfaceCreated no longer open anything.
     */
    private boolean released;

    public VideoRecorder(RecordingListener listener, CaptureConfiguration configuration, VideoFile videoFile,
                         MediaRecorderSettings settings, int cameraFacing, SurfaceHolder previewHolder) {
        this.listener = listener;
        this.configuration = configuration;
        this.videoFile = videoFile;
        this.settings = settings;
        this.cameraFacing = cameraFacing;
        this.previewHolder = previewHolder;
        previewHolder.addCallback(this);
        // A surface that is already valid gets no creation callback for the listener just added,
        // so the camera is opened here directly.
        if (previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
            surfaceCreated(previewHolder);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void start() {
        if (recording || released) {
            return;
        }
        try {
            if (camera == null) {
                openCamera();
            }
            // The camera must be unlocked before MediaRecorder can take it over, and
            // releaseRecorder locks it again afterwards.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // Sources come before the output format, and size, rate and encoders after it, as
            // MediaRecorder's state order requires; calls out of this order throw.
            mediaRecorder.setAudioSource(settings.getAudioSource());
            mediaRecorder.setVideoSource(settings.getVideoSource());
            mediaRecorder.setOutputFormat(settings.getOutputFormat());
            mediaRecorder.setVideoSize(configuration.getVideoWidth(), configuration.getVideoHeight());
            mediaRecorder.setVideoEncodingBitRate(configuration.getVideoBitrate());
            mediaRecorder.setVideoFrameRate(settings.getFrameRate());
            mediaRecorder.setAudioEncoder(settings.getAudioEncoder());
            mediaRecorder.setVideoEncoder(settings.getVideoEncoder());
            mediaRecorder.setOrientationHint(cameraInfo.orientation);
            // When either limit is hit, onInfo calls stop(null), so the recording ends without a
            // stop() from the caller.
            mediaRecorder.setMaxDuration(configuration.getMaxCaptureDuration());
            mediaRecorder.setMaxFileSize(configuration.getMaxCaptureFileSize());
            mediaRecorder.setOutputFile(videoFile.getPath());
            mediaRecorder.setPreviewDisplay(previewHolder.getSurface());
            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure frees the half-built recorder and relocks the camera, leaving
            // recording false so start() can be tried again.
            releaseRecorder();
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null.
            listener.onRecordingFailed(String.valueOf(e.getMessage()));
            return;
        }
        recording = true;
        listener.onRecordingStarted();
    }

    /**
     * Ends the recording.
     *
     * @param message passed on to onRecordingStopped, may be null
     */
    public void stop(String message) {
        // Does nothing when idle, so a limit callback that arrives after a manual stop is
        // harmless.
        if (!recording) {
            return;
        }
        // Cleared before stopping, so the flag is already false on both the failure and the
        // success path.
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // no valid data was written before the stop
            e.printStackTrace();
            // On this path only onRecordingFailed is reported, never stopped or success.
            releaseRecorder();
            listener.onRecordingFailed(String.valueOf(e.getMessage()));
            return;
        }
        // Frees the recorder and relocks the camera so the preview keeps running and start() can
        // unlock it again.
        releaseRecorder();
        listener.onRecordingStopped(message);
        listener.onRecordingSuccess();
    }

    /**
     * Frees the recorder and the camera. Safe to call more than once.
     */
    public void release() {
        // The recorder is freed before the camera because releaseRecorder relocks the camera,
        // which must still be open.
        released = true;
        releaseRecorder();
        releaseCamera();
        previewHolder.removeCallback(this);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            // Other info codes are ignored.
            stop(null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Skips opening when start() already did, or after release().
        if (camera == null && !released) {
            try {
                openCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
                // The camera stays null on failure, so a later start() tries openCamera again.
                listener.onRecordingFailed(String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recording is stopped and reported first, and only then is the camera it uses closed.
        if (recording) {
            stop(null);
        }
        releaseCamera();
    }

    private void openCamera() {
        int count = Camera.getNumberOfCameras();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Picks the first camera whose facing matches, and falls back to id 0 when none matches.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                id = i;
                break;
            }
        }
        // Read again for the chosen id because after a loop with no match, info holds the last
        // camera's data, not camera 0's.
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        camera = Camera.open(id);
        // The preview box is portrait, so the sensor image is turned upright.
        int degrees = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - cameraInfo.orientation % 360) % 360
                : cameraInfo.orientation % 360;
        // For example a front sensor at 270 gives (360 - 270) % 360 = 90, and a back sensor at 90
        // gives 90.
        camera.setDisplayOrientation(degrees);
        try {
            camera.setPreviewDisplay(previewHolder);
        } catch (java.io.IOException e) {
            // Wrapped so that surfaceCreated, which catches RuntimeException, sees the failure
            // too.
            throw new RuntimeException(e);
        }
        camera.startPreview();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // The camera is relocked only when a recorder existed, and a lock failure is only
            // logged.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                try {
                    camera.lock();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before the camera is released.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
