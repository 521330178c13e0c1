package com.brivonex.marriage.platform.api;

import com.g.a.a.c.a.e;
import com.g.a.a.e.b.c_2;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.CertificationJson;

/**
 * <h1>身份认证</h1>
 */
class CertificationCallback implements c_2 {

    final PlatformApi service;
    final RequestCallback callback;

    CertificationCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleCertification((CertificationJson) resp);
    }

    @Override
    public void onRequestFailure(e error) {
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
