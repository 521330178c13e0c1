/*
 * Delivers a random-question response to a RequestCallback without checking its code. Every parsed
 * RandomQaJson reaches onSuccess. Only a SpiceException from RoboSpice leads to onError, with kind
 * 2 and the exception message, after its stack trace is printed.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.RandomQaJson;

/**
 * <h1>随机题目</h1>
 */
class RandomQaCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    RandomQaCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleRandomQa((RandomQaJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleRandomQa(RandomQaJson resp) {
        callback.onSuccess(resp);
    }
}
