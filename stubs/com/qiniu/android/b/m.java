/*
 * Stand-in for the Qiniu Android SDK's obfuscated com.qiniu.android.b.m, the SDK's ResponseInfo
 * (package b = http) as one caller names it. Hands on to com.qiniu.android.http.ResponseInfo.
 */
package com.qiniu.android.b;

import com.qiniu.android.http.ResponseInfo;

public final class m {

    private final ResponseInfo info;

    public m(ResponseInfo info) {
        this.info = info;
    }

    /** isOK() */
    public boolean b() {
        return info.isOK();
    }
}
