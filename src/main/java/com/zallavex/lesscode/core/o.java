package com.zallavex.lesscode.core;

import android.os.Build;

import java.util.UUID;

/**
 * Device identifiers that need no permission.
 */
public final class o {

    /**
     * An id made from the build fields of the device: the same on every call and every install on
     * one device, e.g. "ffffffff-c4a1-52e6-0000-00003a3a1d2f".
     */
    public static String a() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return new UUID(hardware.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
