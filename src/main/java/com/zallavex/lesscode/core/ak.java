package com.zallavex.lesscode.core;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * App updates: compares a published version code with the installed one and downloads the new
 * package through the system download manager, which shows its progress and, once done, opens
 * the package for installing when its notification is tapped.
 */
public final class ak {

    /**
     * True when vercode is newer than the installed version code.
     */
    public static boolean a(int vercode) {
        return vercode > n.versionCode();
    }

    /**
     * Starts downloading url into the configured download folder (a_2), or into the app's
     * external download folder when none is configured.
     */
    public static void a(Context context, String url) {
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (a_2.downloadPath == null) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        } else {
            request.setDestinationUri(Uri.fromFile(new File(a_2.downloadPath, fileName)));
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * When vercode is newer than the installed version, asks with a dialog (title vername,
     * message log) whether to download the package at download, and returns true; otherwise
     * returns false and shows nothing.
     */
    public static boolean a(final Context context, int vercode, String vername, final String download, String log) {
        if (!a(vercode)) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(vername)
                .setMessage(log)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        a(context, download);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
