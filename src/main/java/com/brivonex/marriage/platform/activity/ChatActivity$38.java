/*
 * Touch handler for the hold-to-talk button that drives the whole recording gesture. Pressing
 * schedules a recording start, dragging flips between the normal and cancel states through
 * wantToCancel, and releasing or a system cancel calls finishRecord; touchToCancel holds the
 * latest cancel choice for the finish step.
 */
package com.brivonex.marriage.platform.activity;

import android.view.MotionEvent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ChatActivity$38 implements View.OnTouchListener {
    final ChatActivity activity;

    ChatActivity$38(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A blocked partner, as reported by checkBlack, skips the press entirely;
                // otherwise any playing clip is stopped before a new recording can begin.
                if (!activity.checkBlack()) {
                    activity.recorderBtn.setBackgroundResource(R.drawable.bg_chat_edit_pressed);
                    activity.stopAudioPlaying();
                    if (!activity.audioManager.isRecording()) {
                        activity.touchToCancel = false;
                        activity.recordingDialog.showRecordingState(0);
                        // touchToCancel is reset first so a previous gesture's cancel does not
                        // carry over, and the actual start is deferred 450 ms through
                        // recordHandler.
                        activity.recordHandler.postDelayed(new ChatActivity$38$1(this), 450);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE and UP test the isBlack field directly instead of calling checkBlack again.
                if (!activity.isBlack) {
                    if (activity.wantToCancel(event.getX(), event.getY())) {
                        activity.recordingDialog.showRecordingState(1);
                        activity.touchToCancel = true;
                    } else {
                        activity.recordingDialog.showRecordingState(0);
                        activity.touchToCancel = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!activity.isBlack) {
                    activity.recorderBtn.setBackgroundResource(R.drawable.bg_chat_edit_normal);
                    activity.finishRecord();
                }
                break;
            // Finishes the recording as cancelled, so the file is discarded, and closes the dialog.
            case MotionEvent.ACTION_CANCEL:
                activity.touchToCancel = true;
                activity.recorderBtn.setBackgroundResource(R.drawable.bg_chat_edit_normal);
                activity.finishRecord();
                activity.cancelRecordingDialog();
                break;
        }
        // Returning true consumes every event, which is what lets the button keep receiving MOVE,
        // UP and CANCEL for the same gesture after DOWN.
        return true;
    }
}
