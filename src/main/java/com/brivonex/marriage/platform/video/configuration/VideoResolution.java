package com.brivonex.marriage.platform.video.configuration;

/**
 * Recorded frame size (landscape sensor order: width is the long side).
 */
public enum VideoResolution {

    RES_480P(640, 480);

    final int width;
    final int height;

    VideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
