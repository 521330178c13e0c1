/*
 * Hands a StringJson straight to a RequestCallback. onRequestSuccess does no code check, so even a
 * non-200 body arrives through onSuccess. The only error is kind 2, raised when RoboSpice reports
 * a SpiceException.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.StringJson;

/**
 * <h1>处理需要直接返回的字符串</h1>
 */
class DirectStringCallback implements RequestListener {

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
    public void onRequestFailure(SpiceException error) {
        // The stack trace is printed before the callback runs, so it appears even if the callback
        // throws.
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleDirectString(StringJson resp) {
        callback.onSuccess(resp);
    }
}
