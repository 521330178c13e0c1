/*
 * Adapts a RoboSpice album-list request to a ListCallback. RoboSpice calls onRequestSuccess or
 * onRequestFailure, and the outcome becomes either onSuccess with the list and pager, or onError
 * with a kind: 2 for a request exception and 1 for a response code that PlatformUtils.isSuccess
 * rejects.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.AlbumListJson;

/**
 * <h1>相册列表</h1>
 */
class AlbumListCallback implements RequestListener {

    final PlatformApi service;
    final ListCallback callback;

    AlbumListCallback(PlatformApi service,
                      ListCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleAlbumList((AlbumListJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleAlbumList(AlbumListJson resp) {
        // The default check passes code 200 and also 500, while a 501 fails with a toast. Either
        // argument to onSuccess may be null.
        if (PlatformUtils.isSuccess(resp)) {
            callback.onSuccess(PlatformUtils.getListData(resp),
                    PlatformUtils.getPager2(resp));
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
