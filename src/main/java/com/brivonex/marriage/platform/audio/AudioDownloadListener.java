package com.brivonex.marriage.platform.audio;

/**
 * Progress of one AudioDownloader download. onStart runs on the calling thread before the
 * download begins; the other callbacks may come from the download thread.
 */
public interface AudioDownloadListener {

    void onStart();

    /**
     * @param progress percent of the file received, 0 to 100
     */
    void onDownloading(int progress);

    /**
     * The file is complete: AudioDownloader.getCachedFile(url) returns it from now on.
     */
    void onFinished();

    void onError(String msg);
}
