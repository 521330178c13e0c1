/*
 * Forwards a debug-update response to a RequestCallback with no code check. Every parsed
 * DebugUpdateJson, whatever its code, reaches onSuccess. Only a RoboSpice exception takes the
 * error path, as kind 2 with the exception message.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.DebugUpdateJson;

/**
 * <h1>调试更新</h1>
 */
class DebugUpdateCallback implements RequestListener {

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
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleDebugUpdate(DebugUpdateJson resp) {
        // The receiver must inspect the response code itself.
        callback.onSuccess(resp);
    }
}
