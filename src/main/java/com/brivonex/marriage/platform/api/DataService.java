/*
 * A process-wide singleton that builds JsonRequest objects for dictionary, registration Q&A,
 * start-image and recommendation data, then runs them on a SpiceManager the caller supplies. Each
 * method sets the URL from ApiUrls and pairs the request with a response listener that receives
 * the caller's RequestCallback. Only the recommendation list goes through the RoboSpice cache.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.SpiceManager;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.RecommendCon;
import com.brivonex.marriage.platform.model.RegisterQa;
import com.brivonex.marriage.platform.model.Start;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.DictJson;
import com.brivonex.marriage.platform.webservices.json.RecommendConJson;
import com.brivonex.marriage.platform.webservices.json.RegisterQaJson;
import com.brivonex.marriage.platform.webservices.json.StartJson;

import java.util.List;

public class DataService {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile DataService instance;

    private DataService() {
    }

    public static DataService getInstance() {
        // The second null test inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (DataService.class) {
                if (instance == null) {
                    instance = new DataService();
                }
            }
        }
        return instance;
    }

    /**
     * 请求字典数据
     *
     * @param callback
     */
    public void requestDict(SpiceManager client,
                            final RequestCallback<Dict> callback) {
        // The locally loaded dictionary supplies the version sent to the server. It is also handed
        // to the listener along with the callback.
        final Dict dict = AppState.loadDict(true);
        JsonRequest<DictJson> request = new JsonRequest<DictJson>(
                DictJson.class);
        request.setUrl(ApiUrls.getRegistConUrl(dict.getVersion()));
        client.execute(request, new DictResponseListener(this, callback, dict));
    }

    /**
     * 请求注册问答
     *
     * @param callback
     */
    public void requestRegisterQa(SpiceManager client,
                                             final RequestCallback<List<RegisterQa>> callback, String value) {
        JsonRequest<RegisterQaJson> request = new JsonRequest<RegisterQaJson>(
                RegisterQaJson.class);
        // Uses the same URL builder as requestDict, but with the caller's value in place of a
        // dictionary version.
        request.setUrl(ApiUrls.getRegistConUrl(value));
        client.execute(request, new RegisterQaResponseListener(this, callback));
    }

    /**
     * 获取启动图列表
     */
    public void requestStartList(SpiceManager client,
                                 final RequestCallback<List<Start>> callback) {
        JsonRequest<StartJson> request = new JsonRequest<StartJson>(StartJson.class);
        request.setUrl(ApiUrls.getDefaultRecommendConUrl());
        client.execute(request, new StartResponseListener(this, callback));
    }

    public void requestRecommendList(SpiceManager client,
                                     final RequestCallback<List<RecommendCon>> callback, int type) {
        JsonRequest<RecommendConJson> request = new JsonRequest<RecommendConJson>(
                RecommendConJson.class);
        request.setUrl(ApiUrls.getRecommendConUrl(type));
        // The result is cached under a per-type key for 3600000 ms, which is one hour. For type 2
        // the key is recommend_list_2, so each type keeps its own entry.
        client.execute(request, "recommend_list_" + type, 3600000L, new RecommendResponseListener(this, callback));
    }
}
