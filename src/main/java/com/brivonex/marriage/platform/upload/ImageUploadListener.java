package com.brivonex.marriage.platform.upload;

/**
 * Progress of image uploads. Album batches (AvatarUploader.uploadBatch) report per index, with
 * the upload token passed on for the next image; single uploads (AvatarUploader.upload) report by
 * key. Listeners override only what they use.
 */
public interface ImageUploadListener {

    default void onImageUploadSuccess(int index) {
    }

    default void onImageUploadFailure(int index, String token, String errMessage) {
    }

    default void onImageUpdateSuccess(int index, String token) {
    }

    default void onImageUpdateFaulure(int index, String token) {
    }

    default void onUploadSuccess(String key) {
    }

    default void onUploadFailure() {
    }

    default void onloading(String key, double percent) {
    }
}
