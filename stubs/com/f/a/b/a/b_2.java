// Stand-in for the obfuscated Universal-Image-Loader FailReason: the real one under this name.
package com.f.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 extends FailReason {

    public b_2(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
