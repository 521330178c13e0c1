package com.zallavex.lesscode.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key-value store in the application's default shared preferences. A value passed as Object is
 * stored (an Integer as an int, anything else as its string, null removes the key); a String or
 * int default reads the value of that type.
 */
public final class af {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void a(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static String a(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * Throws ClassCastException when the key holds a value of another type.
     */
    public static int a(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void a(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
