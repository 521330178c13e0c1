/*
 * Routes a StringJson response into three outcomes for a RequestCallback: success, a business
 * error the caller can tell apart, and a general error. RoboSpice failures are reported as kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.StringJson;

/**
 * <h1>返回字符串结果, 201 时返回业务错误</h1>
 */
class CodeStringCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    CodeStringCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleCodeString((StringJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleCodeString(StringJson resp) {
        // No toast is shown, and a 500 counts as failure here, so only 200 succeeds. Example: code
        // 201 reaches onError kind 3, while a 500 or 501 falls through to kind 1.
        if (PlatformUtils.isSuccess(resp, false, true)) {
            callback.onSuccess(resp);
        } else if (resp.getCode() == 201) {
            callback.onError(3, resp.getMessage());
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
