package com.brivonex.marriage.platform.api;

import com.g.a.a.e.b.c_2;
import com.g.a.a.c.a.e;
import com.brivonex.marriage.platform.event.UpdateTaskEvent;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import de.greenrobot.event.EventBus;

class TaskUpdateResponseHandler implements c_2<StringJson> {

    final TaskApi owner;

    TaskUpdateResponseHandler(TaskApi owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(StringJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(e exception) {
    }

    public void handleResponse(StringJson json) {
        if (json.getResult() != null) {
            // notify listeners on the event bus that the task state changed
            EventBus.getDefault().post(new UpdateTaskEvent());
        }
    }
}
