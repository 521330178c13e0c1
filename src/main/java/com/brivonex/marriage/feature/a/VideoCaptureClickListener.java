/*
 * Opens MeVideoCaptureActivity from the given fragment. MeFragmentBase attaches it to the video
 * row through configVideoNoPassState.
 */
package com.brivonex.marriage.feature.a;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.activity.MeVideoCaptureActivity;

class VideoCaptureClickListener implements View.OnClickListener {

    final MeFragmentBase fragment;

    VideoCaptureClickListener(MeFragmentBase fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), MeVideoCaptureActivity.class);
        fragment.startActivity(intent);
    }
}
