/*
 * Forwards an update-list response to a RequestCallback after the default PlatformUtils.isSuccess
 * check. The whole UpdateListJson is passed to onSuccess, while a rejected code becomes onError
 * kind 1 and a RoboSpice failure becomes kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.UpdateListJson;

/**
 * <h1>获取更新数据</h1>
 */
class UpdateListCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    UpdateListCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleUpdateList((UpdateListJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleUpdateList(UpdateListJson resp) {
        // Under the default flags a 500 also counts as success, and a 501 shows a toast before
        // failing.
        if (PlatformUtils.isSuccess(resp)) {
            callback.onSuccess(resp);
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
