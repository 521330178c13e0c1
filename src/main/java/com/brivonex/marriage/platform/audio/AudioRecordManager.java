package com.brivonex.marriage.platform.audio;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;

import com.zallavex.lesscode.core.s;
import com.brivonex.marriage.platform.config.AppState;

import java.io.File;
import java.util.UUID;

/**
 * Records chat voice messages from the microphone, one new file per take, in the record
 * directory on external storage (AAC in an MPEG-4 container).
 */
public class AudioRecordManager {

    private static AudioRecordManager instance;

    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    private volatile boolean recording;

    private AudioRecordManager() {
    }

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    /**
     * Starts a new take. Does nothing while a take is running. When the microphone can't be
     * opened, isRecording stays false and nothing is recorded.
     */
    public synchronized void startRecording() {
        if (recording) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), AppState.recordDirPath);
        dir.mkdirs();
        audioFile = new File(dir, s.a(UUID.randomUUID().toString()) + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the take and returns its length in whole seconds (0 when nothing was recording).
     */
    public synchronized int stopRecording() {
        if (!recording) {
            return 0;
        }
        recording = false;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any data was written: the file holds nothing usable
            audioFile.delete();
            seconds = 0;
        }
        recorder.release();
        recorder = null;
        return seconds;
    }

    /**
     * Ends the take and deletes its file.
     */
    public synchronized void cancelRecording() {
        stopRecording();
        if (audioFile != null) {
            audioFile.delete();
        }
    }

    public synchronized String getCurrentFilePath() {
        return audioFile == null ? null : audioFile.getAbsolutePath();
    }

    public synchronized File getAudioFile() {
        return audioFile;
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized void release() {
        stopRecording();
    }
}
