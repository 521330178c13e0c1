package com.zallavex.lesscode.core;

import android.content.Context;

/**
 * ToastLess under its other name.
 */
public final class aj extends ToastLess {

    public static void a(Context context, CharSequence text) {
        $(context, text);
    }
}
