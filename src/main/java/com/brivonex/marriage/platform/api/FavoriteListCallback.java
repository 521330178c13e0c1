/*
 * Passes a favorite-list response, unchanged, to a RequestCallback after a code check. Unlike the
 * album and blacklist adapters, it does not split out the data and pager. Rejected codes give
 * onError kind 1, and RoboSpice exceptions give kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;

/**
 * 收藏列表
 */
class FavoriteListCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    FavoriteListCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleFavoriteList((FavoriteListJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleFavoriteList(FavoriteListJson resp) {
        // displayToast is false, so a 501 fails without a toast. A 500 still passes, because
        // downException keeps its default of false.
        if (PlatformUtils.isSuccess(resp, false)) {
            callback.onSuccess(resp);
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
