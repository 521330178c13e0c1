package com.brivonex.marriage.platform.api;

import com.g.a.a.e.b.c_2;
import com.g.a.a.c.a.e;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.ReceiveRewardJson;

class RewardResponseHandler implements c_2<ReceiveRewardJson> {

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
    public void onRequestFailure(e exception) {
        exception.printStackTrace();
        listener.onError(2, exception.getMessage());
    }

    public void handleResponse(ReceiveRewardJson json) {
        listener.onSuccess(json);
    }
}
