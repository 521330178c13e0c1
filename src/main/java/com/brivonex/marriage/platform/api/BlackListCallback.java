/*
 * Reports the outcome of the blacklist request to a ListCallback. When the code check passes, the
 * parsed BlackListJson is split into its data list and pager for onSuccess. Otherwise onError gets
 * kind 1 with the server message, and a spice exception gives kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.BlackListJson;

/**
 * <h1>黑名单</h1>
 */
class BlackListCallback implements RequestListener {

    final PlatformApi service;
    final ListCallback callback;

    BlackListCallback(PlatformApi service,
                      ListCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleBlackList((BlackListJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleBlackList(BlackListJson resp) {
        if (PlatformUtils.isSuccess(resp)) {
            // getListData and getPager2 return null when the result, data or page is absent, so a
            // caller can receive nulls here.
            callback.onSuccess(PlatformUtils.getListData(resp),
                    PlatformUtils.getPager2(resp));
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
