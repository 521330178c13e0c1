/*
 * Validates a StringJson with the default PlatformUtils.isSuccess rule, then hands the whole
 * wrapper to a RequestCallback, behaving the same as CheckedStringCallback. Accepted codes reach
 * onSuccess. Rejected ones go to onError kind 1 with the server message, and RoboSpice exceptions
 * give kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.StringJson;

/**
 * <h1>校验成功后返回字符串结果</h1>
 */
class ValidatedStringCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    ValidatedStringCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleValidatedString((StringJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleValidatedString(StringJson resp) {
        // Accepted here means 200 or 500; a 501 shows a toast and fails.
        if (PlatformUtils.isSuccess(resp)) {
            callback.onSuccess(resp);
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
