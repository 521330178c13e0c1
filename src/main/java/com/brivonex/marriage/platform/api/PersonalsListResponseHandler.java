/*
 * Passes the outcome of a personals-list request to a RequestCallback. A failed request prints its
 * stack trace and becomes error code 2 with the exception message. A parsed response that
 * PlatformUtils.isSuccess accepts is handed over whole, and any other response becomes error code
 * 1 with its own message.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.PersonalsListJson;

class PersonalsListResponseHandler implements RequestListener<PersonalsListJson> {

    final PersonalsApi owner;

    final RequestCallback<PersonalsListJson> listener;

    PersonalsListResponseHandler(PersonalsApi owner,
                                 RequestCallback<PersonalsListJson> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(PersonalsListJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        exception.printStackTrace();
        listener.onError(2, exception.getMessage());
    }

    public void handleResponse(PersonalsListJson json) {
        if (PlatformUtils.isSuccess(json)) {
            // The whole JSON object is passed rather than the value of PlatformUtils.getResult, so
            // the callback receives the wrapper and unwraps it itself.
            listener.onSuccess(json);
        } else {
            listener.onError(1, json.getMessage());
        }
    }
}
