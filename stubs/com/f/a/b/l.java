// Stand-in for the obfuscated Universal-Image-Loader ImageLoaderConfiguration.Builder: hands on to
// the real builder and wraps what it builds in a j.
package com.f.a.b;

import android.content.Context;

import com.f.a.a.b.a.c_2;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class l {

    private final ImageLoaderConfiguration.Builder builder;

    public l(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** memoryCacheSize */
    public l b(int size) {
        builder.memoryCacheSize(size);
        return this;
    }

    /** memoryCache */
    public l a(c_2 memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    /** threadPoolSize */
    public l a(int size) {
        builder.threadPoolSize(size);
        return this;
    }

    /** defaultDisplayImageOptions */
    public l a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** build */
    public j a() {
        return new j(builder.build());
    }
}
