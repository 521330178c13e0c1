package com.brivonex.marriage.platform.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.f.a.b.a.b_2;
import com.f.a.b.f.a_2;

import d.a.a.a.d_2;

class ImageLoadingListener implements a_2 {

    final ImagePagerAdapter adapter;
    final ProgressBar progressBar;
    final d_2 attacher;

    ImageLoadingListener(ImagePagerAdapter adapter, ProgressBar progressBar, d_2 attacher) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.attacher = attacher;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, b_2 failReason) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            attacher.j();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
