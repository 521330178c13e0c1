/*
 * Deferred start of a recording: if audioManager is not already recording, it starts one and runs
 * voiceLevelRunnable on a new thread to track time and level.
 */
package com.brivonex.marriage.platform.activity;

class ChatActivity$38$1 implements Runnable {
    final ChatActivity$38 parent;

    ChatActivity$38$1(ChatActivity$38 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.activity.audioManager.isRecording()) {
            parent.activity.audioManager.startRecording();
            new Thread(parent.activity.voiceLevelRunnable).start();
        }
    }
}
