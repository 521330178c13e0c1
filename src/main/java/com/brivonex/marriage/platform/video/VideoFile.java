package com.brivonex.marriage.platform.video;

import android.os.Environment;

import com.brivonex.marriage.platform.config.AppState;

import java.io.File;

/**
 * A recorded clip: a file of the given name in the app's video directory on external storage.
 */
public class VideoFile {

    private final File file;
    private long duration;

    public VideoFile(String filename) {
        File dir = new File(Environment.getExternalStorageDirectory(), AppState.appDirName + "/video");
        dir.mkdirs();
        file = new File(dir, filename);
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public String getName() {
        return file.getName();
    }

    public void deleteFile() {
        file.delete();
    }

    /**
     * @param duration length of the clip in milliseconds
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
