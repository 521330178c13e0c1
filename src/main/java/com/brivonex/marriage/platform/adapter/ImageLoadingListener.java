/*
 * Drives one ImagePagerAdapter page's progress bar while its image loads. The bar is shown when
 * loading starts and hidden on success, failure or cancel. On success the photo attacher is also
 * updated so its zoom handling fits the new bitmap.
 */
package com.brivonex.marriage.platform.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final ImagePagerAdapter adapter;
    final ProgressBar progressBar;
    final PhotoViewAttacher attacher;

    ImageLoadingListener(ImagePagerAdapter adapter, ProgressBar progressBar, PhotoViewAttacher attacher) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.attacher = attacher;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A page layout may have no progress view, so each callback checks for null.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            attacher.update();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
