package com.brivonex.marriage.platform.api;

import com.g.a.a.c.a.e;
import com.g.a.a.e.b.c_2;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.StringJson;

/**
 * <h1>处理需要直接返回的字符串</h1>
 */
class DirectStringCallback implements c_2 {

    final PlatformApi service;
    final RequestCallback callback;

    DirectStringCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleDirectString((StringJson) resp);
    }

    @Override
    public void onRequestFailure(e error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleDirectString(StringJson resp) {
        callback.onSuccess(resp);
    }
}
