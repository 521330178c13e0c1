/*
 * Background loop that runs while audioManager reports recording, advancing startTime by 0.1 about
 * every 100 ms and feeding the recording dialog a random level from 1 to 6.
 */
package com.brivonex.marriage.platform.activity;

import java.util.Random;

class ChatActivity$37 implements Runnable {
    final ChatActivity activity;

    ChatActivity$37(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.audioManager.isRecording()) {
            try {
                // Because startTime grows by 0.1 per 100 ms sleep, passing 60 means roughly sixty
                // seconds of recording before the finish is posted to the UI thread.
                if (activity.startTime > 60) {
                    activity.runOnUiThread(new ChatActivity$37$1(this));
                }
                Thread.sleep(100);
                activity.startTime += 0.1f;
                Random rand = new Random();
                int level = rand.nextInt(6);
                activity.recordingDialog.setVoiceLevel(level + 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
