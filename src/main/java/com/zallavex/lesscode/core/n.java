package com.zallavex.lesscode.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;

/**
 * Facts about the installed application, and clearing its caches.
 */
public final class n {

    /**
     * The signing certificate of the installed package; null when it carries none.
     */
    public static Signature a(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return info.signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True only when the installed package's signing certificate hashes to seed.
     */
    public static boolean a(Context context, int seed) {
        Signature signature = a(context);
        return signature != null && signature.hashCode() == seed;
    }

    private static PackageInfo packageInfo() {
        try {
            return a_2.appContext.getPackageManager().getPackageInfo(a_2.appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Version name of the application, e.g. "2.1.0".
     */
    public static String b() {
        return packageInfo().versionName;
    }

    static int versionCode() {
        return packageInfo().versionCode;
    }

    /**
     * Label of the application.
     */
    public static String c() {
        return a_2.appContext.getApplicationInfo().loadLabel(a_2.appContext.getPackageManager()).toString();
    }

    /**
     * Deletes the contents of the internal cache folder.
     */
    public static void b(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * Deletes the contents of the external cache folder, if there is one.
     */
    public static void c(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
