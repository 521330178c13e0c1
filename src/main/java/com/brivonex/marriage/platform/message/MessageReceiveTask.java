package com.brivonex.marriage.platform.message;

/**
 * Handles one received frame on the socket manager's worker thread.
 */
final class MessageReceiveTask implements Runnable {

    final ChatSocketClient client;
    final String frame;

    MessageReceiveTask(ChatSocketClient client, String frame) {
        this.client = client;
        this.frame = frame;
    }

    @Override
    public void run() {
        ChatSocketManager.dispatchReceived(frame);
    }
}
