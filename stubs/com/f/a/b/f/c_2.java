// Stand-in for the obfuscated Universal-Image-Loader PauseOnScrollListener: the real one, pausing
// the real loader that g_2 hands on to.
package com.f.a.b.f;

import android.widget.AbsListView;

import com.f.a.b.g_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class c_2 extends PauseOnScrollListener {

    public c_2(g_2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
    }

    public c_2(g_2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
               AbsListView.OnScrollListener customListener) {
        super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, customListener);
    }
}
