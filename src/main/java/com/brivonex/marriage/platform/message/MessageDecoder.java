package com.brivonex.marriage.platform.message;

/**
 * Turns a received frame into the JSON text of one message. Frames are plain JSON text, and the
 * frames built locally go through here too, so only the padding around the text is removed.
 */
final class MessageDecoder {

    private MessageDecoder() {
    }

    static String decode(String frame) {
        return frame == null ? null : frame.trim();
    }
}
