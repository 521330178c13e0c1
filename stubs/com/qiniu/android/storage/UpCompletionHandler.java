/*
 * Stand-in for the Qiniu Android SDK's com.qiniu.android.storage.UpCompletionHandler (see
 * UploadManager): told on the main thread how an upload ended, with the service's JSON answer.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
