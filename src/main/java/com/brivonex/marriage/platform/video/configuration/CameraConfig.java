package com.brivonex.marriage.platform.video.configuration;

import android.hardware.Camera;

/**
 * The camera the capture screen records with, kept for the life of the process.
 */
public final class CameraConfig {

    /**
     * Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). A self-introduction
     * clip starts with the front camera.
     */
    public static int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private CameraConfig() {
    }

    public static void switchCameraFacing() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
