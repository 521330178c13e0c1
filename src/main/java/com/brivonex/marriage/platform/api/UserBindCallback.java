package com.brivonex.marriage.platform.api;

import com.g.a.a.c.a.e;
import com.g.a.a.e.b.c_2;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.UserBindJson;

/**
 * <h1>绑定账号</h1>
 */
class UserBindCallback implements c_2 {

    final PlatformApi service;
    final RequestCallback callback;

    UserBindCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleUserBind((UserBindJson) resp);
    }

    @Override
    public void onRequestFailure(e error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleUserBind(UserBindJson resp) {
        callback.onSuccess(resp);
    }
}
