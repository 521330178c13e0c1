/*
 * Stand-in for AndroidMP3Recorder's com.czt.mp3recorder.MP3Recorder (the library and its LAME
 * encoder are not served). Records from the microphone through
 * android.media.AudioRecord (44.1 kHz, mono, 16 bit) into the given file. With no MP3 encoder at
 * hand, the file holds the recording as WAV (PCM) data, whatever its name says.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;

    private final File mRecordFile;
    private volatile boolean mIsRecording;
    private Thread mThread;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /** Begins recording on a thread of its own. */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5 * 2);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final RandomAccessFile out = new RandomAccessFile(mRecordFile, "rw");
        out.setLength(0);
        out.write(new byte[44]);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            audioRecord.release();
            out.close();
            throw new IOException("cannot record", e);
        }
        mIsRecording = true;
        mThread = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long dataSize = 0;
                try {
                    while (mIsRecording) {
                        long begin = System.nanoTime();
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                            dataSize += read;
                        }
                        pace(begin, read);
                    }
                    out.seek(0);
                    out.write(wavHeader(dataSize));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mIsRecording = false;
                    audioRecord.stop();
                    audioRecord.release();
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mThread.start();
    }

    /** Ends the recording; the thread finishes writing the file. */
    public void stop() {
        mIsRecording = false;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Stops recording and waits until the file is written and the recorder released.
     */
    public void stopAndWait() {
        mIsRecording = false;
        Thread thread = mThread;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * A device hands over N samples (2 bytes each) in N / SAMPLE_RATE seconds; a read that came
     * back sooner (an emulated AudioRecord returns at once) waits out the rest.
     */
    private static void pace(long begin, int bytes) {
        long rest = Math.max(bytes, 0) / 2 * 1000000000L / SAMPLE_RATE - (System.nanoTime() - begin);
        if (rest > 0) {
            try {
                Thread.sleep(rest / 1000000L, (int) (rest % 1000000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static byte[] wavHeader(long dataSize) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (dataSize + 36));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        putAscii(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putAscii(byte[] h, int offset, String s) {
        for (int i = 0; i < 4; i++) {
            h[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            h[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
