package com.brivonex.marriage.platform.upload;

/**
 * The outcome of each image of a batch. Listeners override only what they use.
 */
public interface BatchUploadCallback {

    default void onOneSuccess(int index) {
    }

    default void onOneFailure(int index) {
    }

    default void uploadNext(String key) {
    }
}
