/*
 * Stand-in for the Qiniu Android SDK's obfuscated com.qiniu.android.c.n, the SDK's UploadManager
 * (package c = storage) as one caller names it. Hands on to com.qiniu.android.storage.UploadManager.
 */
package com.qiniu.android.c;

import com.qiniu.android.b.m;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

public final class n {

    private final UploadManager uploadManager = new UploadManager();

    /** put(filePath, key, token, handler, options) */
    public void a(String filePath, String key, String token, final l handler, Object options) {
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                handler.complete(key, new m(info), response);
            }
        }, options);
    }
}
