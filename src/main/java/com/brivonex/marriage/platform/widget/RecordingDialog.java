package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.brivonex.marriage.platform.R;

/**
 * Overlay while a voice message is held down: a microphone with the voice level, or the
 * "release to cancel" state.
 */
public class RecordingDialog extends Dialog {

    public static final int STATE_RECORDING = 0;
    public static final int STATE_CANCEL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View normalView;
    private final View cancelView;
    private final ImageView volumeView;

    public RecordingDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_recording);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        normalView = findViewById(R.id.state_normal);
        cancelView = findViewById(R.id.state_cancel);
        volumeView = (ImageView) findViewById(R.id.volume_level);
    }

    /**
     * May be called from any thread.
     *
     * @param level 1 (quiet) to 6 (loud)
     */
    public void setVoiceLevel(final int level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                volumeView.setImageLevel(level);
            }
        });
    }

    /**
     * @param state STATE_RECORDING or STATE_CANCEL
     */
    public void showRecordingState(int state) {
        normalView.setVisibility(state == STATE_CANCEL ? View.GONE : View.VISIBLE);
        cancelView.setVisibility(state == STATE_CANCEL ? View.VISIBLE : View.GONE);
    }
}
