package com.brivonex.marriage.platform.util;

import android.media.MediaMetadataRetriever;

import com.brivonex.marriage.platform.config.AppState;

import java.io.File;

/**
 * Media file helpers and the storage keys of uploaded media.
 */
public final class AudioFiles {

    private AudioFiles() {
    }

    /**
     * The duration of a media file in milliseconds, 0 when it cannot be read.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * The key of an uploaded media file: prefix, the number (the duration in ms), and a unique
     * suffix, separated by "_", so the number is what lies between the first and last "_" (e.g.
     * "a12_15000_1461234567890.mp3"). Type 2 is video (.mp4), anything else audio (.mp3).
     */
    public static String getFileKey(int type, long number) {
        String prefix = (type == 2 ? "v" : "a") + AppState.getUserId();
        String extension = type == 2 ? ".mp4" : ".mp3";
        return prefix + "_" + number + "_" + System.currentTimeMillis() + extension;
    }
}
