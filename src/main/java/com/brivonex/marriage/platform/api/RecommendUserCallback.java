/*
 * Handles a recommended-match response. On success it records a value from the result in AppState,
 * then passes the unwrapped result to a RequestCallback. Any rejected code, with no special case,
 * gives onError kind 1, and RoboSpice exceptions give kind 2.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.RecommendUserJson;

/**
 * <h1>推荐牵线user</h1>
 */
class RecommendUserCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;

    RecommendUserCallback(PlatformApi service, RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleRecommendUser((RecommendUserJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleRecommendUser(RecommendUserJson resp) {
        if (PlatformUtils.isSuccess(resp, false, true)) {
            // Prefixing with an empty string turns the value into text whatever its type, so 15
            // becomes the text 15. This runs before the callback, so the stored value is current
            // inside onSuccess.
            AppState.setRecommendKeyValue("" + resp.getResult().getK());
            callback.onSuccess(PlatformUtils.getResult(resp));
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
