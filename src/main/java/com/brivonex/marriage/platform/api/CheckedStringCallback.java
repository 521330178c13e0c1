/*
 * Checks a StringJson response with the default PlatformUtils.isSuccess rule and forwards it whole
 * to a RequestCallback. Codes 200 and 500 reach onSuccess. A 501 shows its message as a toast and,
 * like any other code, becomes onError kind 1. RoboSpice exceptions become kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class CheckedStringCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    CheckedStringCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleCheckedString((StringJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleCheckedString(StringJson resp) {
        if (PlatformUtils.isSuccess(resp)) {
            // The wrapper itself is passed on, not its result, so the receiver reads the code and
            // message itself.
            callback.onSuccess(resp);
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
