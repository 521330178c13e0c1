package com.brivonex.marriage.platform.api;

import com.g.a.a.c.a.e;
import com.g.a.a.e.b.c_2;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.RegisterJson;

/**
 * <h1>注册</h1> The caller stores id, token and user itself.
 */
class RegisterCallback implements c_2 {

    final PlatformApi service;
    final RequestCallback callback;

    RegisterCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleRegister((RegisterJson) resp);
    }

    @Override
    public void onRequestFailure(e error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleRegister(RegisterJson resp) {
        if (PlatformUtils.isSuccess(resp)) {
            callback.onSuccess(PlatformUtils.getResult(resp));
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
