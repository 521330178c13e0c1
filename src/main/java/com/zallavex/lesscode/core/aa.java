/*
 * Reads the active network through the application context that a_2.b() publishes, so that
 * configuration must run first. a() tells whether any network is connected, and b() sorts the
 * connection into an ab kind: Wi-Fi counts as fast, mobile is graded by its radio subtype, and
 * anything else is NONE.
 */
package com.zallavex.lesscode.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state of the configured application context.
 */
public final class aa {

    private static NetworkInfo activeNetwork() {
        // a_2.appContext stays null until a_2.b() has published a context.
        ConnectivityManager cm = (ConnectivityManager) a_2.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean a() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static ab b() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return ab.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ab.WIFI_FAST;
        }
        // Other connected transports, such as Ethernet or Bluetooth, are reported as NONE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return ab.NONE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ab.MOBILE_SLOW;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return ab.MOBILE_FAST;
            // Every other mobile subtype, including unknown ones, counts as middle.
            default:
                return ab.MOBILE_MIDDLE;
        }
    }
}
