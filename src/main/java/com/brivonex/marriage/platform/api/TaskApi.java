/*
 * Starts task-related requests through a caller-supplied RoboSpice SpiceManager from a lazily
 * created shared instance. finishTask and claimTask take no callback and report nothing to the
 * caller; only a finished task whose response has a non-null result posts an UpdateTaskEvent on
 * the default EventBus. loadTaskList and loadReward hand their results to a RequestCallback
 * through handlers that pass every parsed response on unchecked.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.SpiceManager;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.ReceiveRewardJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.TaskListJson;

public class TaskApi {

    /**
     * The instance is read without the lock on the fast path of getInstance, so volatile is needed
     * for the new instance to be seen by other threads.
     */
    private static volatile TaskApi instance = null;

    private TaskApi() {
    }

    public static TaskApi getInstance() {
        if (instance == null) {
            synchronized (TaskApi.class) {
                if (instance == null) {
                    instance = new TaskApi();
                }
            }
        }
        return instance;
    }

    /**
     * The outcome of this call can be observed only through the UpdateTaskEvent posted on success.
     */
    public void finishTask(SpiceManager executor, String openind) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(ApiUrls.getFinishTaskUrl(openind));
        executor.execute(request, new TaskUpdateResponseHandler(this));
    }

    public void claimTask(SpiceManager executor, String taskId) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(ApiUrls.getStatisticsTaskUrl(taskId));
        executor.execute(request, new TaskResponseHandler(this));
    }

    public void loadTaskList(SpiceManager executor, RequestCallback<TaskListJson> listener) {
        JsonRequest<TaskListJson> request = new JsonRequest<>(TaskListJson.class);
        request.setUrl(ApiUrls.getTaskListUrl());
        executor.execute(request, new TaskListResponseHandler(this, listener));
    }

    public void loadReward(SpiceManager executor,
                           RequestCallback<ReceiveRewardJson> listener, String taskId) {
        JsonRequest<ReceiveRewardJson> request = new JsonRequest<>(ReceiveRewardJson.class);
        // The taskId argument is used as the full request URL, so callers must pass a complete URL
        // here, not a bare id.
        request.setUrl(taskId);
        executor.execute(request, new RewardResponseHandler(this, listener));
    }

}
