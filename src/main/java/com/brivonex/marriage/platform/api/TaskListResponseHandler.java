package com.brivonex.marriage.platform.api;

import com.g.a.a.e.b.c_2;
import com.g.a.a.c.a.e;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.TaskListJson;

class TaskListResponseHandler implements c_2<TaskListJson> {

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
    public void onRequestFailure(e exception) {
        exception.printStackTrace();
        listener.onError(2, exception.getMessage());
    }

    public void handleResponse(TaskListJson json) {
        listener.onSuccess(json);
    }
}
