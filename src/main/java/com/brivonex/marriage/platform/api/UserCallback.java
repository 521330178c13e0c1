/*
 * Adapts a UserJson reply into the caller's RequestCallback. A SpiceException reports code 2 with
 * the exception message, a reply that fails PlatformUtils.isSuccess(json, false, true) reports
 * code 1 with the server message, and a passing reply delivers json.getResult().
 */
package com.brivonex.marriage.platform.api;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.UserJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class UserCallback implements RequestListener {

    final PlatformApi owner;
    final RequestCallback listener;

    UserCallback(PlatformApi owner, RequestCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestSuccess(Object response) {
        UserJson json = (UserJson) response;
        handleUserResponse(json);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestFailure(SpiceException e) {
        // The stack trace is printed before the listener is told; code 2 separates a request that
        // never completed from a server refusal, which is reported as 1.
        e.printStackTrace();
        listener.onError(2, e.getMessage());
    }

    public void handleUserResponse(UserJson json) {
        boolean success = PlatformUtils.isSuccess(json, false, true);
        if (success) {
            listener.onSuccess(json.getResult());
        } else {
            listener.onError(1, json.getMessage());
        }
    }
}
