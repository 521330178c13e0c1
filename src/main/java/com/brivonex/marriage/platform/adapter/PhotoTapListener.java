package com.brivonex.marriage.platform.adapter;

import android.view.View;

import d.a.a.a.l;

class PhotoTapListener implements l {

    final ImagePagerAdapter adapter;

    PhotoTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(View view, float x, float y) {
        adapter.handler.sendEmptyMessage(0);
    }

}
