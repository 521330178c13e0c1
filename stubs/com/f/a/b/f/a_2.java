// Stand-in for the obfuscated Universal-Image-Loader ImageLoadingListener: a real listener whose
// failure callback receives the obfuscated b_2.
package com.f.a.b.f;

import android.view.View;

import com.f.a.b.a.b_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface a_2 extends ImageLoadingListener {

    void onLoadingFailed(String imageUri, View view, b_2 failReason);

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingFailed(imageUri, view, new b_2(failReason));
    }
}
