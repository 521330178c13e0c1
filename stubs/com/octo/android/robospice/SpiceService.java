// Stand-in for RoboSpice's SpiceService (com.octo.android.robospice). The replacement SpiceManager
// runs requests on its own background thread, so the service class only names the
// kind of service a manager is made for; the project's HttpClientSpiceService extends it.
package com.octo.android.robospice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class SpiceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
