/*
 * Handles the response to TaskApi.finishTask by posting an UpdateTaskEvent on the default EventBus
 * when the parsed response has a non-null result. Failed requests and responses without a result
 * produce no notification, so subscribers hear only about updates that returned a result.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.brivonex.marriage.platform.event.UpdateTaskEvent;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import de.greenrobot.event.EventBus;

class TaskUpdateResponseHandler implements RequestListener<StringJson> {

    final TaskApi owner;

    TaskUpdateResponseHandler(TaskApi owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(StringJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
    }

    public void handleResponse(StringJson json) {
        if (json.getResult() != null) {
            // notify listeners on the event bus that the task state changed
            EventBus.getDefault().post(new UpdateTaskEvent());
        }
    }
}
