// Stand-in for RoboSpice's SpiceException under its obfuscated name: the real-named one, so a
// failure reaches listeners of either kind.
package com.g.a.a.c.a;

import com.octo.android.robospice.persistence.exception.SpiceException;

public class e extends SpiceException {

    public e(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
