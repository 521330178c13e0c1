/*
 * Forwards the task-list response started by TaskApi.loadTaskList to a RequestCallback. A failed
 * request prints its stack trace and reports error code 2 with the exception message. Any parsed
 * TaskListJson is passed to onSuccess whole, with no success check and no unwrapping.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.TaskListJson;

class TaskListResponseHandler implements RequestListener<TaskListJson> {

    final TaskApi owner;

    final RequestCallback<TaskListJson> listener;

    TaskListResponseHandler(TaskApi owner,
                            RequestCallback<TaskListJson> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(TaskListJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        exception.printStackTrace();
        listener.onError(2, exception.getMessage());
    }

    public void handleResponse(TaskListJson json) {
        listener.onSuccess(json);
    }
}
