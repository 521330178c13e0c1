package com.brivonex.marriage.platform.audio;

/**
 * Holder of the start / error / end callback used by AudioPlayer.play.
 */
public interface Completable {

    interface CompletableListener {

        void onStart();

        void onError();

        void onCompleted();
    }
}
