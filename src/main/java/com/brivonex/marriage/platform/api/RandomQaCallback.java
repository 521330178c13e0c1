package com.brivonex.marriage.platform.api;

import com.g.a.a.c.a.e;
import com.g.a.a.e.b.c_2;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.RandomQaJson;

/**
 * <h1>随机题目</h1>
 */
class RandomQaCallback implements c_2 {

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
    public void onRequestFailure(e error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleRandomQa(RandomQaJson resp) {
        callback.onSuccess(resp);
    }
}
