package com.brivonex.marriage.platform.api;

import com.g.a.a.c.a.e;
import com.g.a.a.e.b.c_2;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.DebugUpdateJson;

/**
 * <h1>调试更新</h1>
 */
class DebugUpdateCallback implements c_2 {

    final PlatformApi service;
    final RequestCallback callback;

    DebugUpdateCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleDebugUpdate((DebugUpdateJson) resp);
    }

    @Override
    public void onRequestFailure(e error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleDebugUpdate(DebugUpdateJson resp) {
        callback.onSuccess(resp);
    }
}
