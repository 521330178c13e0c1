/*
 * Returns an account-binding response to a RequestCallback without a code check. Responses of any
 * code arrive through onSuccess as the full UserBindJson. onError is used only for a RoboSpice
 * exception, with kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.UserBindJson;

/**
 * <h1>绑定账号</h1>
 */
class UserBindCallback implements RequestListener {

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
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleUserBind(UserBindJson resp) {
        callback.onSuccess(resp);
    }
}
