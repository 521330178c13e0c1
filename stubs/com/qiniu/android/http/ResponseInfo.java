/*
 * Stand-in for the Qiniu Android SDK's com.qiniu.android.http.ResponseInfo (the SDK's upload
 * service can't be had; see storage/UploadManager). The outcome of one upload: the HTTP status
 * (or a negative code when no answer came), the X-Reqid the upload service answers with, and the
 * error text.
 */
package com.qiniu.android.http;

import java.util.Locale;

public final class ResponseInfo {

    public static final int NetworkError = -1;
    public static final int InvalidFile = -3;

    public final int statusCode;
    public final String reqId;
    public final String error;
    /** Seconds the upload took. */
    public final double duration;

    public ResponseInfo(int statusCode, String reqId, String error, double duration) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.error = error;
        this.duration = duration;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null && reqId != null;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "{ResponseInfo:status:%d, reqId:%s, duration:%f s, error:%s}",
                statusCode, reqId, duration, error);
    }
}
