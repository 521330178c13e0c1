// Stand-in for the obfuscated Universal-Image-Loader DisplayImageOptions: holds the real (final)
// com.nostra13.universalimageloader.core.DisplayImageOptions that g_2 and l hand on.
package com.f.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
