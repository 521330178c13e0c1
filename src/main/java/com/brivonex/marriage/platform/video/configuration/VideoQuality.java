package com.brivonex.marriage.platform.video.configuration;

/**
 * Bits per pixel per frame, the factor that turns a resolution into a video bit rate.
 */
public enum VideoQuality {

    MEDIUM(3);

    final int bitsPerPixel;

    VideoQuality(int bitsPerPixel) {
        this.bitsPerPixel = bitsPerPixel;
    }
}
