package com.brivonex.marriage.platform.api;

import com.g.a.a.c.a.e;
import com.g.a.a.e.b.c_2;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.StringJson;

/**
 * <h1>处理字符串的回调(直接将返回的Json传回去)</h1>
 */
class PassThroughStringCallback implements c_2 {

    final PlatformApi service;
    final RequestCallback callback;

    PassThroughStringCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handlePassThroughString((StringJson) resp);
    }

    @Override
    public void onRequestFailure(e error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handlePassThroughString(StringJson resp) {
        callback.onSuccess(resp);
    }
}
