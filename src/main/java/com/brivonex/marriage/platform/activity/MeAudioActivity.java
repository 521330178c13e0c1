/*
 * Lets the signed-in user play their saved voice clip, record a new MP3 take, listen to it and
 * upload it as their profile audio. Every tap goes through one onClick dispatcher, and the show*
 * methods swap between four panels: no clip yet, saved clip, recording, and freshly recorded. A
 * take is written by an MP3Recorder to a new file under external storage, while a background
 * thread counts elapsed time in 100 ms ticks, stops counting after 10 seconds, and lets the click
 * handler reject takes under 2 seconds. A successful upload stores the returned URL on the cached
 * user, posts an UpdateAudioEvent, and finds or downloads the clip so its duration can be shown.
 * Both clips play through the shared AudioPlayer, paused in onStop and released in onDestroy.
 */
package com.brivonex.marriage.platform.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.s;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.audio.AudioDownloadListener;
import com.brivonex.marriage.platform.audio.AudioDownloader;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdateAudioEvent;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.AvatarUploader;
import com.brivonex.marriage.platform.upload.MediaUploadListener;
import com.brivonex.marriage.platform.util.AudioFiles;
import com.brivonex.marriage.platform.widget.CircleWaveView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.UUID;
import de.greenrobot.event.EventBus;

/**
 * Me Audio Activity
 * 这里提供 - 发送声音
 */
public class MeAudioActivity extends ExtendBaseActivity implements View.OnClickListener {

    /**
     * 音频文件
     */
    protected File meMp3File;
    /**
     * File of the take being recorded or just recorded; meMp3File is the local copy of the clip
     * already saved on the profile.
     */
    protected File mp3File;
    /**
     * 录音 播放进度
     */
    protected boolean playingFlag = false;
    /**
     * Simulated playback progress from 0 to 100, advanced by PlayingProgressThread while
     * playingFlag is true; both fields are written from that thread and from the UI thread.
     */
    protected int playingProgress = 0;
    protected TextView audioRecordingView;
    protected CircleWaveView audioRecordWaveView;
    protected TextView audioRecordTextView;
    protected ImageButton audioRecordButton;
    protected View audioRecordContainer;
    protected TextView audioNoneView;
    protected TextView audioRecordedView;
    protected TextView audioRecordPlayView;
    protected TextView audioRecordPauseView;
    protected TextView audioRecordAgainView;
    protected Button audioRecordUploadView;
    protected View audioUploadContainer;
    protected View audioAlreadyContainer;
    protected ProgressBar audioProgressView;
    protected ImageView audioPlayView;
    protected ImageView audioPauseView;
    protected TextView audioTimeView;
    protected MP3Recorder mp3Recorder;
    /**
     * While recordingFlag is true, RecordingProgressThread keeps looping and adding to
     * recordingDuration, the elapsed-ms counter the click handler reads to reject short takes.
     */
    protected boolean recordingFlag = false;
    /**
     * 录音时长
     */
    protected long recordingDuration = 0L;
    /**
     * 声音时长
     */
    protected String audioTime = "0";
    /**
     * Started in onStart and stopped in onStop; the upload call runs its requests through it.
     */
    protected SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_me_audio);
        // Without a cached user the screen ends at once; the code below calls getAudio_url() on
        // the same lookup without further null checks.
        if (AppState.loadUserFromCache(true) == null) {
            finish();
            return;
        }
        initLoadingDialog();
        initHeaderView(getTitle().toString(), true);
        audioAlreadyContainer = ap.a(this, R.id.audio_already_container);
        audioPlayView = ap.a(this, R.id.audio_play);
        audioPauseView = ap.a(this, R.id.audio_pause);
        audioTimeView = ap.a(this, R.id.audio_time);
        audioProgressView = ap.a(this, R.id.audio_progress);
        audioNoneView = ap.a(this, R.id.audio_none);
        audioRecordingView = ap.a(this, R.id.audio_recording);
        audioRecordedView = ap.a(this, R.id.audio_recorded);
        audioRecordContainer = ap.a(this, R.id.audio_record_container);
        audioRecordButton = ap.a(this, R.id.audio_record);
        audioRecordTextView = ap.a(this, R.id.audio_record_text);
        audioRecordWaveView = ap.a(this, R.id.audio_record_wave);
        audioUploadContainer = ap.a(this, R.id.audio_upload_container);
        audioRecordAgainView = ap.a(this, R.id.audio_record_again);
        audioRecordPlayView = ap.a(this, R.id.audio_record_play);
        audioRecordPauseView = ap.a(this, R.id.audio_record_pause);
        audioRecordUploadView = ap.a(this, R.id.audio_record_upload);
        // The bar runs 0 to 100, the same range PlayingProgressThread counts through.
        audioProgressView.setMax(100);
        audioRecordWaveView.setWaveInterval(45);
        audioRecordWaveView.setWaveColor(getResources().getColor(R.color.audio_wave_color));
        //还没录音
        if (TextUtils.isEmpty(AppState.loadUserFromCache(true).getAudio_url())) {
            audioRecordTextView.setText(getString(R.string.me_audio_star_record_text));
            showNoneRecorded();
        }
        //已经存在录音
        else {
            // A clip is already saved: show its player, hide the upload panel, then read the
            // duration from the cached file or download it first.
            audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
            showAlreadyRecorded();
            audioUploadContainer.setVisibility(View.GONE);
            // The cache is keyed by the full URL, SOUND_URL plus the stored path; null means the
            // clip is not on the device yet.
            meMp3File = AudioDownloader.getCachedFile(PlatformUtils.SOUND_URL + AppState.loadUserFromCache(true).getAudio_url());
            if (meMp3File != null) {
                //检查声音文件
                checkAudioFile();
            } else {
                //下载声音
                downloadMeAudio();
            }
        }

        initListener();
    }


    /**
     * The record button's listener registered here is later removed and restored around each stop.
     */
    protected void initListener() {
        audioPlayView.setOnClickListener(this);
        audioPauseView.setOnClickListener(this);
        audioRecordButton.setOnClickListener(this);
        audioRecordPlayView.setOnClickListener(this);
        audioRecordPauseView.setOnClickListener(this);
        audioRecordUploadView.setOnClickListener(this);
        audioRecordAgainView.setOnClickListener(this);
    }

    /**
     * 显示声音控制界面
     */
    protected void showAlreadyRecorded() {
        audioAlreadyContainer.setVisibility(View.VISIBLE);
        audioNoneView.setVisibility(View.GONE);
        audioRecordingView.setVisibility(View.GONE);
        audioRecordedView.setVisibility(View.GONE);
    }

    /**
     * 显示录音按钮
     */
    protected void showNoneRecorded() {
        audioAlreadyContainer.setVisibility(View.GONE);
        audioNoneView.setVisibility(View.VISIBLE);
        audioRecordingView.setVisibility(View.GONE);
        audioRecordedView.setVisibility(View.GONE);
    }

    /**
     * 显示录音中
     */
    protected void showRecording(boolean clear) {
        // With clear false this only switches to the recording panel; with clear true it also
        // resets the player controls, stops any live recording, returns to the no-clip or
        // saved-clip panel according to the current user's audio URL, and stops playback, so the
        // recording view shown first is hidden again.
        audioAlreadyContainer.setVisibility(View.GONE);
        audioNoneView.setVisibility(View.GONE);
        audioRecordingView.setVisibility(View.VISIBLE);
        audioRecordedView.setVisibility(View.GONE);
        audioRecordContainer.setVisibility(View.VISIBLE);
        audioUploadContainer.setVisibility(View.GONE);
        if (clear) {
            audioProgressView.setProgress(0);
            // audioTime goes through Integer.parseInt, so it must hold a numeric millisecond
            // string.
            audioTimeView.setText(formatDuration(audioTime));
            audioPlayView.setVisibility(View.VISIBLE);
            audioPauseView.setVisibility(View.GONE);
            audioRecordPlayView.setVisibility(View.VISIBLE);
            audioRecordPauseView.setVisibility(View.GONE);
            if (mp3Recorder != null && mp3Recorder.isRecording()) {
                mp3Recorder.stop();
            }
            if (TextUtils.isEmpty(
                    AppState.getCurrentUser()
                            .getAudio_url())) {
                showNoneRecorded();
            } else {
                showAlreadyRecorded();
            }
            AudioPlayer.stop();
        }
    }

    /**
     * 显示录音完成
     */
    protected void showRecorded() {
        // Shown after a usable take: the recording controls are hidden and the upload panel
        // becomes visible.
        audioAlreadyContainer.setVisibility(View.GONE);
        audioNoneView.setVisibility(View.GONE);
        audioRecordingView.setVisibility(View.GONE);
        audioRecordedView.setVisibility(View.VISIBLE);
        audioRecordContainer.setVisibility(View.GONE);
        audioUploadContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.audio_play) {
            // Playback needs the saved clip's local file; until the cache lookup or download has
            // set it, the tap does nothing.
            if (meMp3File == null) {
                return;
            }
            // Resuming restarts the simulated progress thread from the stored playingProgress; a
            // fresh play resets it to 0 and relies on the player's own progress callback instead.
            if (AudioPlayer.isPaused()) {//暂停状态
                //恢复播放
                AudioPlayer.resume();
                audioPlayView.setVisibility(View.GONE);
                audioPauseView.setVisibility(View.VISIBLE);
                //播放过程 显示播放的状态
                playingFlag = true;
                new PlayingProgressThread().start();
            } else {
                playingProgress = 0;
                audioPlayView.setVisibility(View.GONE);
                audioPauseView.setVisibility(View.VISIBLE);
                AudioPlayer.play(meMp3File.getAbsolutePath(), new AudioPlayer.AudioPlayListener() {//播放结束
                    @Override
                    public void onPlayEnd() {
                        // When playback ends, the bar is reset and the full clip length is shown
                        // again.
                        playingFlag = false;
                        audioProgressView.setProgress(0);
                        audioTimeView.setText(formatDuration(audioTime));

                        audioPlayView.setVisibility(View.VISIBLE);
                        audioPauseView.setVisibility(View.GONE);

                    }
                }, new AudioPlayer.AudioProgressListener() {//播放过程监听中
                    @Override
                    public void onProgress(int progress, String duration) {
                        audioTimeView.setText(formatDuration(duration));
                        audioProgressView.setProgress(progress);
                    }
                });
            }
        }
        else if (id == R.id.audio_pause) {
            // Clearing playingFlag makes a running PlayingProgressThread exit after its current
            // 100 ms step.
            AudioPlayer.pause();
            playingFlag = false;
            audioPlayView.setVisibility(View.VISIBLE);
            audioPauseView.setVisibility(View.GONE);
        }
        else if (id == R.id.audio_record) {
            // Any playback is stopped before a take starts or ends.
            AudioPlayer.stop();
            // One button drives both halves: when an existing recorder passes its isRecording() check
            // this branch ends the take, otherwise the branch below creates a new file and recorder.
            if (mp3Recorder != null && mp3Recorder.isRecording()) {
                //停止录音动画
                audioRecordWaveView.setVisibility(View.GONE);
                //停止录音
                mp3Recorder.stop();
                //防抖
                audioRecordButton.setOnClickListener(null);
                // The record button ignores taps for one second after stopping, then registers
                // this activity as its listener again.
                audioRecordButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioRecordButton.setOnClickListener(MeAudioActivity.this);
                    }
                }, 1000);
                //录音状态恢复
                recordingFlag = false;
                // A take counts only if the timer reached 2000 ms, i.e. 20 ticks; a shorter one
                // restores whichever panel matches whether a clip is saved and re-reads the saved
                // clip's duration.
                if (recordingDuration < 2000L) {
                    audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
                    toast(getStringByIds(R.string.toast_sound_to_shorte_text));
                    recordingDuration = 0L;
                    if (TextUtils.isEmpty(AppState.loadUserFromCache(true).getAudio_url())) {
                        showNoneRecorded();
                    } else {
                        showAlreadyRecorded();
                    }
                    audioPlayView.setVisibility(View.VISIBLE);
                    audioPauseView.setVisibility(View.GONE);
                    audioProgressView.setProgress(0);
                    checkAudioFile();
                } else {
                    recordingDuration = 0L;
                    // A take of 2 s or more whose file is missing or empty gets the same message
                    // used when recording fails to start, instead of the upload panel.
                    if (mp3File == null || mp3File.length() == 0) {
                        toast(getString(R.string.toast__record_powers_text));
                    } else {
                        audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
                        showRecorded();
                        audioUploadContainer.setVisibility(View.VISIBLE);
                        toast(getStringByIds(R.string.me_audio_record_complete));
                    }
                }
            } else {
                event("regist_record_start");
                //开启录音动画
                audioRecordWaveView.setVisibility(View.VISIBLE);
                audioRecordTextView.setText(getStringByIds(R.string.sound_time));
                audioRecordWaveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
                //新建录音文件
                try {
                    // Takes go under AppState.recordDirPath on external storage; the directory is
                    // created on first use.
                    File audioDirPath = new File(Environment.getExternalStorageDirectory(), AppState.recordDirPath);//保存录音文件夹的路径
                    if (!audioDirPath.exists()) {
                        audioDirPath.mkdirs();
                    }
                    // Each take gets a new file name derived from a random UUID, so earlier takes
                    // are not overwritten.
                    mp3File = new File(audioDirPath, s.a(UUID.randomUUID().toString()) + ".mp3");
                    //如果文件不存在
                    if (!mp3File.exists()) {
                        mp3File.createNewFile();
                    }
                    mp3Recorder = new MP3Recorder(mp3File);
                    toast(getStringByIds(R.string.me_audio_record_start));
                    // Any failure from the recorder's start is wrapped as IOException, so the
                    // single catch below resets the wave view and the label.
                    try {
                        mp3Recorder.start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw new IOException(ex);
                    }
                    // Recording state is set only after the recorder started: the panel switches,
                    // the counter resets to 0 and a new counting thread begins.
                    showRecording(false);
                    recordingFlag = true;
                    recordingDuration = 0L;
                    new RecordingProgressThread().start();

                } catch (IOException e) {
                    e.printStackTrace();
                    audioRecordWaveView.setVisibility(View.GONE);
                    audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
                    toast(getString(R.string.toast__record_powers_text));
                }
            }
        }
        else if (id == R.id.audio_record_again) {
            //录音状态恢复-刷新
            showRecording(true);
        }
        else if (id == R.id.audio_record_play) {//录音听一下
            // Plays back the new take from mp3File, so a take must have been recorded; pause and
            // resume share the AudioPlayer with the saved-clip controls.
            audioRecordPlayView.setVisibility(View.GONE);
            audioRecordPauseView.setVisibility(View.VISIBLE);
            if (AudioPlayer.isPaused()) {//暂停状态
                AudioPlayer.resume();
            } else {//开启播放
                AudioPlayer.play(mp3File.getAbsolutePath(), new AudioPlayer.AudioPlayListener() {
                    @Override
                    public void onPlayEnd() {
                        audioRecordPlayView.setVisibility(View.VISIBLE);
                        audioRecordPauseView.setVisibility(View.GONE);
                    }
                });
            }
        }
        else if (id == R.id.audio_record_pause) {
            AudioPlayer.pause();
            audioRecordPlayView.setVisibility(View.VISIBLE);
            audioRecordPauseView.setVisibility(View.GONE);
        }
        else if (id == R.id.audio_record_upload) {
            // Before uploading, playback stops and both sets of play controls and the progress bar
            // are reset.
            AudioPlayer.stop();
            audioPlayView.setVisibility(View.VISIBLE);
            audioPauseView.setVisibility(View.GONE);
            audioProgressView.setProgress(0);
            audioRecordPlayView.setVisibility(View.VISIBLE);
            audioRecordPauseView.setVisibility(View.GONE);
            requestTokenAndUploadForAudio(mp3File.getAbsolutePath());
        }
    }

    /**
     * 提交记录
     */
    protected void requestTokenAndUploadForAudio(String audioFilePath) {
        // Measures the take with AudioFiles.getDuration and passes it, with the path and the
        // constant 1, to AvatarUploader.uploadMedia; each failure callback shows the same message
        // and closes the loading dialog, and only onMediaUpdateSuccess completes the flow.
        event("regist_record_submit");
        showLoadingDialog(getString(R.string.dialog_submiting_record_text));
        long duration = AudioFiles.getDuration(audioFilePath);
        AvatarUploader.uploadMedia(spiceManager, audioFilePath, 1, duration, new MediaUploadListener() {
            @Override
            public void onTokenSuccess() {

            }

            @Override
            public void onTokenFailure() {
                aj.a(getApplicationContext(), getString(R.string.toast_submit_record_failure_text));
                cancelLoadingDialog();
            }

            @Override
            public void onMediaUploadSuccess() {

            }

            @Override
            public void onMediaUploadFailure() {
                aj.a(getApplicationContext(), getString(R.string.toast_submit_record_failure_text));
                cancelLoadingDialog();
            }

            @Override
            public void onMediaUpdateSuccess(String audioUrl) {
                // The returned URL is stored on the cached user before the panels reset and before
                // the cache lookup below, which builds its key from that URL.
                cancelLoadingDialog();
                toast(getString(R.string.toast_submit_record_success_text));
                AppState.loadUserFromCache(true).setAudio_url(audioUrl);
                showAlreadyRecorded();
                audioUploadContainer.setVisibility(View.VISIBLE);
                showRecording(true);

                meMp3File = AudioDownloader.getCachedFile(PlatformUtils.SOUND_URL + AppState.loadUserFromCache(true).getAudio_url());
                //发送声音更新事件
                EventBus.getDefault().post(new UpdateAudioEvent());
                if (meMp3File != null) {//检查音频文件
                    checkAudioFile();
                } else {
                    downloadMeAudio();
                }
            }

            @Override
            public void onMediaUpdateFailure(String errorCode) {
                aj.a(getApplicationContext(), getString(R.string.toast_submit_record_failure_text));
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 下载我的声音
     */
    protected void downloadMeAudio() {
        // Fetches the saved clip by its full URL; progress callbacks do no work, and onFinished
        // looks the file up in the cache again and shows its duration only if it is now present.
        AudioDownloader.download(PlatformUtils.SOUND_URL + AppState.loadUserFromCache(true).getAudio_url(), new AudioDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDownloading(int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFinished() {
                meMp3File = AudioDownloader.getCachedFile(PlatformUtils.SOUND_URL + AppState.loadUserFromCache(true).getAudio_url());
                if (meMp3File != null) {
                    checkAudioFile();
                }
            }

            @Override
            public void onError(String msg) {
                z.b(msg);
            }
        });
    }

    /**
     * 检查声音文件 -- 将时长传递给 TextView
     */
    protected void checkAudioFile() {
        // Reads the clip's duration in milliseconds from its metadata on the UI thread, because
        // download callbacks also call this. Any exception, including a null meMp3File, is caught
        // and "0" is formatted instead, which shows "0:00".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

                try {
                    mediaMetadataRetriever.setDataSource(meMp3File.getAbsolutePath());
                    audioTime = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    audioTimeView.setText(formatDuration(audioTime));
                } catch (Exception e) {
                    audioTimeView.setText(formatDuration("0"));
                    e.printStackTrace();
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception ex) {
                        //left runtime exception ignore.
                    }
                }
            }
        });
    }

    /**
     * 录音
     */
    class RecordingProgressThread extends Thread {

        /**
         * Each 100 ms tick adds 100 to recordingDuration; up to 10000 ms the label shows whole
         * seconds, and on the first tick past that the thread clears recordingFlag and ends
         * without changing the label.
         */
        @Override
        public void run() {
            super.run();

            while (recordingFlag) {
                recordingDuration += 100;
                if (recordingDuration <= 10000L) {
                    int sec = (int) (recordingDuration / 1000L);
                    long min = recordingDuration / 1000L;
                    // min is the same whole-second count as sec, so single digits get the "00:0"
                    // prefix: 3400 ms reads "00:03" and 10000 ms reads "00:10".
                    final String text = min < 10 ? "00:0" + sec : "00:" + sec;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            audioRecordTextView.setText(text);
                        }
                    });
                } else {
                    recordingFlag = false;
                }

                try {
                    // The sleep sets the tick, so the counter approximates elapsed time instead of
                    // measuring it.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * 播放进度
     */
    class PlayingProgressThread extends Thread {

        /**
         * Advances the bar by 1 every 100 ms, reaching 100 and stopping after about 10 s whatever
         * the clip's length; clearing playingFlag elsewhere ends it sooner.
         */
        @Override
        public void run() {
            super.run();

            while (playingFlag) {
                ++playingProgress;
                if (playingProgress >= 100) {
                    playingProgress = 100;
                    playingFlag = false;
                }

                MeAudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        audioProgressView.setProgress(playingProgress);
                    }
                });

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * 格式化时长
     */
    protected String formatDuration(String duration) {
        // Expects a millisecond string; a null or non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        return formatDuration(Integer.parseInt(duration));
    }

    protected String formatDuration(int duration) {
        // Divides milliseconds by 100000, prints two decimals, and swaps the separator for a
        // colon; where the locale's separator is a dot, 65000 gives 0.65, then "0.65", then
        // "0:65", and 0 gives "0:00".
        return new DecimalFormat("0.00").format(duration / 100000.00f).replace(".", ":");
    }

    @Override
    protected void onStop() {
        // Playback is paused rather than stopped, so it can resume from the same point when the
        // screen returns.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        if (AudioPlayer.isPlaying()) {//正在播放
            AudioPlayer.pause();
            playingFlag = false;
            audioPlayView.setVisibility(View.VISIBLE);
            audioPauseView.setVisibility(View.GONE);
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The shared player is stopped before the recorder's stopAndWait() call and released last,
        // after all use of it in this screen.
        AudioPlayer.stop();
        if (mp3Recorder != null) {
            mp3Recorder.stopAndWait();
        }
        AudioPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the recorder passes its isRecording() check, finishing is delayed 200 ms instead of
        // running the normal back handling; onDestroy then handles the recorder.
        if (mp3Recorder != null && mp3Recorder.isRecording()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        } else {
            super.onBackPressed();
        }
    }
}
