// Stand-in for RoboSpice's SpiceManager under its real name. The code passes it where the
// obfuscated com.g.a.a.c_2 is expected, so it is that class under a second name.
package com.octo.android.robospice;

public class SpiceManager extends com.g.a.a.c_2 {

    public SpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }
}
