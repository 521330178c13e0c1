/*
 * Turns the result of a RoboSpice request for the newest personals list into calls on a
 * RequestCallback. A transport failure reaches onRequestFailure, prints its stack trace and is
 * passed on as error code 2 with the exception message. A parsed response goes through
 * handleResponse, which unwraps the nested data list and hands its data to onSuccess, or reports
 * error code 1 with the server's message when the response is not a success or carries no result.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataListJson;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsListJson;

class NewPersonalsResponseHandler implements RequestListener<NewPersonalsListJson> {

    final PersonalsApi owner;

    final RequestCallback<NewPersonalsDataJson> listener;

    NewPersonalsResponseHandler(PersonalsApi owner,
                                RequestCallback<NewPersonalsDataJson> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(NewPersonalsListJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        exception.printStackTrace();
        listener.onError(2, exception.getMessage());
    }

    public void handleResponse(NewPersonalsListJson json) {
        if (PlatformUtils.isSuccess(json)) {
            NewPersonalsDataListJson dataListJson =
                    PlatformUtils.getResult(json);
            // If isSuccess holds but getResult returns null, the response is reported as error 1
            // with the response message instead of being unwrapped, so onSuccess never runs on a
            // missing list.
            if(dataListJson != null){
                listener.onSuccess(dataListJson.getData());
            }else{
                listener.onError(1, json.getMessage());
            }
        } else {
            listener.onError(1, json.getMessage());
        }
    }
}
