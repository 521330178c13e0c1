package com.zallavex.lesscode.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Also known as aj.
 */
public class ToastLess {

    public static void $(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
