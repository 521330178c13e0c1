/*
 * Passes a tap on the video row to goToProfileActivity; it is attached whenever the user has a
 * video URL.
 */
package com.brivonex.marriage.feature.a;

import android.view.View;

class VideoProfileClickListener implements View.OnClickListener {

    final MeFragmentBase fragment;

    VideoProfileClickListener(MeFragmentBase fragmentBase) {
        this.fragment = fragmentBase;
    }

    @Override
    public void onClick(View view) {
        fragment.goToProfileActivity();
    }
}
