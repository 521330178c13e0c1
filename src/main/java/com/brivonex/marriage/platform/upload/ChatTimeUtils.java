package com.brivonex.marriage.platform.upload;

import com.brivonex.marriage.platform.model.Message;

import java.util.List;

public final class ChatTimeUtils {

    /**
     * A time header is shown when the last message is older than this, in seconds.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60;

    private ChatTimeUtils() {
    }

    /**
     * Whether a new message gets a time header: for the first message, and when the last one
     * (whose time is in seconds) is more than five minutes old or has no readable time.
     */
    public static boolean needShowTime(List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return true;
        }
        try {
            long last = Long.parseLong(messages.get(messages.size() - 1).getTime());
            return System.currentTimeMillis() / 1000 - last > SHOW_TIME_INTERVAL;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
