// Stand-in for the obfuscated Universal-Image-Loader ImageLoader: hands every call on to the real
// com.nostra13.universalimageloader.core.ImageLoader singleton, so both names share one loader.
package com.f.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g_2 {

    private static final g_2 instance = new g_2();

    private final ImageLoader loader = ImageLoader.getInstance();

    /** getInstance */
    public static g_2 a() {
        return instance;
    }

    /** init */
    public void a(j config) {
        loader.init(config.config);
    }

    /** displayImage */
    public void a(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    public void a(String uri, ImageView imageView, d_2 options) {
        loader.displayImage(uri, imageView, options.options);
    }

    public void a(String uri, ImageView imageView, ImageLoadingListener listener) {
        loader.displayImage(uri, imageView, listener);
    }

    public void a(String uri, ImageView imageView, d_2 options, ImageLoadingListener listener) {
        loader.displayImage(uri, imageView, options.options, listener);
    }

    /** loadImage */
    public void a(String uri, ImageLoadingListener listener) {
        loader.loadImage(uri, listener);
    }

    /** cancelDisplayTask */
    public void a(ImageView imageView) {
        loader.cancelDisplayTask(imageView);
    }
}
