/*
 * Converts the response to the user's personals request into RequestCallback calls: transport
 * failures become error code 2, server-reported failures become error code 1 with the response
 * message, and successes deliver the payload unwrapped by PlatformUtils.getResult as a Personals.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.webservices.json.PersonalsJson;

class PersonalsResponseHandler implements RequestListener<PersonalsJson> {

    final PersonalsApi owner;

    final RequestCallback<Personals> listener;

    PersonalsResponseHandler(PersonalsApi owner,
                             RequestCallback<Personals> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(PersonalsJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        // No stack trace is printed here, so the exception message passed as error 2 is the only
        // record of the failure.
        listener.onError(2, exception.getMessage());
    }

    public void handleResponse(PersonalsJson json) {
        if (PlatformUtils.isSuccess(json)) {
            // The unwrapped payload is passed on as getResult returns it.
            listener.onSuccess(PlatformUtils.getResult(json));
        } else {
            listener.onError(1, json.getMessage());
        }
    }
}
