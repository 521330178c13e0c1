/*
 * Turns a tap anywhere on a pager photo into an empty message with code 0 on the adapter's
 * handler. The handler's owner decides how to react.
 */
package com.brivonex.marriage.platform.adapter;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {

    final ImagePagerAdapter adapter;

    PhotoTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.handler.sendEmptyMessage(0);
    }

}
