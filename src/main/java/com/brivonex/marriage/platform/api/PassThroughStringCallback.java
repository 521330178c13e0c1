/*
 * Returns the raw StringJson to a RequestCallback. Any parsed response goes to onSuccess with no
 * check on its code. onError is reached only from onRequestFailure, as kind 2 with the
 * SpiceException message, exactly as in DirectStringCallback.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.StringJson;

/**
 * <h1>处理字符串的回调(直接将返回的Json传回去)</h1>
 */
class PassThroughStringCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    PassThroughStringCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        // The cast means the request must be declared with StringJson as its response class.
        handlePassThroughString((StringJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handlePassThroughString(StringJson resp) {
        callback.onSuccess(resp);
    }
}
