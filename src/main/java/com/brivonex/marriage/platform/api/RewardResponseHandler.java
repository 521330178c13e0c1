/*
 * Relays the response to the reward request started by TaskApi.loadReward to a RequestCallback. A
 * failed request prints its stack trace and is reported as error code 2 with the exception
 * message. Any parsed response goes to onSuccess with no success check, so the caller must inspect
 * the JSON itself.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.ReceiveRewardJson;

class RewardResponseHandler implements RequestListener<ReceiveRewardJson> {

    final TaskApi owner;

    final RequestCallback<ReceiveRewardJson> listener;

    RewardResponseHandler(TaskApi owner,
                          RequestCallback<ReceiveRewardJson> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(ReceiveRewardJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        exception.printStackTrace();
        listener.onError(2, exception.getMessage());
    }

    public void handleResponse(ReceiveRewardJson json) {
        listener.onSuccess(json);
    }
}
