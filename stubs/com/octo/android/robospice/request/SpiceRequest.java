// Stand-in for RoboSpice's SpiceRequest: the base of the project's JsonRequest. The SpiceManager
// stand-in calls loadDataFromNetwork() on its background thread.
package com.octo.android.robospice.request;

public abstract class SpiceRequest<RESULT> {

    private final Class<RESULT> resultType;

    public SpiceRequest(Class<RESULT> clazz) {
        this.resultType = clazz;
    }

    public abstract RESULT loadDataFromNetwork() throws Exception;

    public Class<RESULT> getResultType() {
        return resultType;
    }
}
