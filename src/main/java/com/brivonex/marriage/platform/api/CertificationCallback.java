/*
 * Relays an identity-certification request to a RequestCallback. A response that passes the
 * default PlatformUtils.isSuccess check is forwarded whole, wrapper included, to onSuccess. A
 * rejected one gives onError kind 1 with its message, and a RoboSpice failure gives kind 2 after
 * its stack trace is printed.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.CertificationJson;

/**
 * <h1>身份认证</h1>
 */
class CertificationCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    CertificationCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        // The cast needs the request to have been built for CertificationJson; any other type
        // throws ClassCastException.
        handleCertification((CertificationJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleCertification(CertificationJson resp) {
        if (PlatformUtils.isSuccess(resp)) {
            callback.onSuccess(resp);
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
