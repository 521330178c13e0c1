package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.webservices.json.DictJson;

/**
 * The request carries the local dict's version. A reply with a dict replaces the local one (in
 * AppState, so loadDict finds it); a reply without one keeps the local dict. A failed request is
 * reported as 8080, the network error StartActivity shows.
 */
class DictResponseListener implements RequestListener<DictJson> {

    final DataService owner;
    final RequestCallback<Dict> listener;
    final Dict localDict;

    DictResponseListener(DataService owner, RequestCallback<Dict> listener, Dict localDict) {
        this.owner = owner;
        this.listener = listener;
        this.localDict = localDict;
    }

    @Override
    public void onRequestSuccess(DictJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        exception.printStackTrace();
        listener.onError(8080, exception.getMessage());
    }

    public void handleResponse(DictJson json) {
        if (PlatformUtils.isSuccess(json, false)) {
            Dict dict = PlatformUtils.getResult(json);
            if (dict == null) {
                dict = localDict;
            } else {
                AppState.setDict(dict);
            }
            listener.onSuccess(dict);
        } else {
            listener.onError(1, json.getMessage());
        }
    }
}
