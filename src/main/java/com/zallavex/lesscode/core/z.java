package com.zallavex.lesscode.core;

import android.util.Log;

/**
 * Logging that is on only while the configuration (a_2) enables it, under the configured tag.
 */
public final class z {

    public static void a(String msg) {
        if (a_2.debug) {
            Log.d(a_2.tag, msg);
        }
    }

    public static void b(String msg) {
        if (a_2.debug) {
            Log.i(a_2.tag, msg);
        }
    }

    /**
     * Logs content under a label line, e.g. a received json string.
     */
    public static void a(String content, String label) {
        if (a_2.debug) {
            Log.d(a_2.tag, label + "\n" + content);
        }
    }
}
