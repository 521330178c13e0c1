/*
 * Starts four kinds of personals-related requests through a caller-supplied RoboSpice
 * SpiceManager, each a JsonRequest typed with the JSON class the response is parsed into. Every
 * method sets the request URL, hands the request to the executor and pairs it with a handler from
 * this package that turns the outcome into calls on the caller's RequestCallback. The object keeps
 * no per-request state, so one lazily created shared instance serves all callers.
 */
package com.brivonex.marriage.platform.api;

import com.octo.android.robospice.SpiceManager;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsListJson;
import com.brivonex.marriage.platform.webservices.json.PersonalsJson;
import com.brivonex.marriage.platform.webservices.json.PersonalsListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;

public class PersonalsApi {

    /**
     * volatile makes the instance assigned inside the synchronized block visible to threads that
     * read it on the unsynchronized first check.
     */
    private static volatile PersonalsApi instance = null;

    private PersonalsApi() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static PersonalsApi getInstance() {
        if (instance == null) {
            synchronized (PersonalsApi.class) {
                if (instance == null) {
                    instance = new PersonalsApi();
                }
            }
        }
        return instance;
    }

    public void loadString(final SpiceManager executor,
                           final RequestCallback<OString> listener) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        // The user id is read from AppState each time the method is called, so the URL follows
        // whichever user is current at that moment.
        request.setUrl(ApiUrls.getBrushListUrl(AppState.getUserId()));
        executor.execute(request, new StringResponseHandler(this, listener));
    }

    public void loadPersonals(final SpiceManager executor,
                              final RequestCallback<Personals> listener) {
        JsonRequest<PersonalsJson> request = new JsonRequest<>(PersonalsJson.class);
        request.setUrl(ApiUrls.getUserNoticeUrl(AppState.getUserId()));
        executor.execute(request, new PersonalsResponseHandler(this, listener));
    }

    public void loadNewPersonals(final SpiceManager executor,
                                 final RequestCallback<NewPersonalsDataJson> listener) {
        JsonRequest<NewPersonalsListJson> request = new JsonRequest<>(NewPersonalsListJson.class);
        // Unlike the other loaders, this URL takes no user id and no caller input; all its
        // arguments are constants.
        request.setUrl(ApiUrls.getNoticeListUrl(1, "", 100));
        executor.execute(request, new NewPersonalsResponseHandler(this, listener));
    }

    public void loadPersonalsList(final SpiceManager executor,
                                  final RequestCallback<PersonalsListJson> listener, String url) {
        JsonRequest<PersonalsListJson> request = new JsonRequest<>(PersonalsListJson.class);
        // The URL is used exactly as given, so the caller decides which list is fetched.
        request.setUrl(url);
        executor.execute(request, new PersonalsListResponseHandler(this, listener));
    }
}
