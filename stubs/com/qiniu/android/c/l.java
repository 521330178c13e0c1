/*
 * Stand-in for the Qiniu Android SDK's obfuscated com.qiniu.android.c.l, the SDK's
 * UpCompletionHandler (package c = storage) as one caller names it; see c.n.
 */
package com.qiniu.android.c;

import com.qiniu.android.b.m;

import org.json.JSONObject;

public interface l {

    void complete(String key, m info, JSONObject response);
}
