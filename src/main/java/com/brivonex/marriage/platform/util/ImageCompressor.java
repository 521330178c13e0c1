package com.brivonex.marriage.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.brivonex.marriage.platform.config.AppState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding images at a reduced size and writing compressed copies for upload.
 */
public final class ImageCompressor {

    private static final int JPEG_QUALITY = 80;

    private ImageCompressor() {
    }

    /**
     * Decodes the image with the largest power-of-two sample size that keeps both sides at least
     * maxSizePx. Null when the file is no image.
     */
    public static Bitmap compress(String path, int maxSizePx) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxSizePx
                && options.outHeight / (sampleSize * 2) >= maxSizePx) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a JPEG copy of the reduced image into the cache directory and returns its path, or
     * null when the image cannot be read or written.
     */
    public static String compressToThumbnail(String path, int maxSizePx) {
        Bitmap bitmap = compress(path, maxSizePx);
        if (bitmap == null) {
            return null;
        }
        File file = new File(AppState.getContext().getCacheDir(),
                "thumb_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The bitmap as Base64 JPEG text without line breaks.
     */
    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
