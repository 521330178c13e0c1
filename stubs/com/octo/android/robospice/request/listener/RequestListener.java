// Stand-in for RoboSpice's RequestListener under its real name: a listener of the obfuscated kind
// (com.g.a.a.e.b.c_2) whose failure callback takes the real-named SpiceException.
package com.octo.android.robospice.request.listener;

import com.octo.android.robospice.persistence.exception.SpiceException;

public interface RequestListener<RESULT> extends com.g.a.a.e.b.c_2<RESULT> {

    void onRequestFailure(SpiceException spiceException);

    @Override
    default void onRequestFailure(com.g.a.a.c.a.e spiceException) {
        onRequestFailure((SpiceException) spiceException);
    }
}
