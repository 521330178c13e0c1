// Stand-in for the obfuscated Universal-Image-Loader ImageLoaderConfiguration: holds the real one.
package com.f.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class j {

    final ImageLoaderConfiguration config;

    j(ImageLoaderConfiguration config) {
        this.config = config;
    }
}
