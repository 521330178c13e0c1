/*
 * Delivers the response to PersonalsApi.loadString to a RequestCallback typed for OString. A
 * failed request goes to onError without a printed stack trace. A parsed response goes through
 * PlatformUtils.isSuccess: on success the payload unwrapped by PlatformUtils.getResult is passed
 * on, otherwise the server's message is reported.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class StringResponseHandler implements RequestListener<StringJson> {

    final PersonalsApi owner;

    final RequestCallback<OString> listener;

    StringResponseHandler(PersonalsApi owner,
                          RequestCallback<OString> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(StringJson response) {
        handleResponse(response);
    }

    // error code 2: the request itself failed
    @Override
    public void onRequestFailure(SpiceException exception) {
        listener.onError(2, exception.getMessage());
    }

    // error code 1: the server answered but reported a failure
    public void handleResponse(StringJson json) {
        if (PlatformUtils.isSuccess(json)) {
            // getResult unwraps the StringJson payload into the OString the callback expects, and
            // it is passed on as returned.
            listener.onSuccess(PlatformUtils.getResult(json));
        } else {
            listener.onError(1, json.getMessage());
        }
    }
}
