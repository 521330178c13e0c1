/*
 * Returns the result object of a StringJson to a RequestCallback, rather than the wrapper, with
 * the server message copied onto it. Code 202 becomes a business error the caller can tell apart
 * (kind 3). Other rejected codes give kind 1, and RoboSpice exceptions give kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.StringJson;

/**
 * <h1>返回结果并附带响应消息, 202 时返回业务错误</h1>
 */
class ExtMessageCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    ExtMessageCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleExtMessage((StringJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleExtMessage(StringJson resp) {
        if (PlatformUtils.isSuccess(resp, false, true)) {
            // The message is stored on the result before it is passed on, because the wrapper that
            // held it never reaches the callback.
            resp.getResult().setExt_additional_message(resp.getMessage());
            callback.onSuccess(resp.getResult());
        } else if (resp.getCode() == 202) {
            callback.onError(3, resp.getMessage());
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
