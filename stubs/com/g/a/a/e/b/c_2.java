// Stand-in for RoboSpice's RequestListener under its obfuscated name.
package com.g.a.a.e.b;

public interface c_2<RESULT> {

    void onRequestFailure(com.g.a.a.c.a.e spiceException);

    void onRequestSuccess(RESULT result);
}
