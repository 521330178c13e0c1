/*
 * Opens CertificationHeaderPhotoActivity from the fragment it was built with.
 * MeFragmentBase.initIdCertification attaches it to the ID row only when img_pass is neither "1"
 * nor "2".
 */
package com.brivonex.marriage.feature.a;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.activity.CertificationHeaderPhotoActivity;

class CertificationPhotoClickListener implements View.OnClickListener {

    final MeFragmentBase fragment;

    CertificationPhotoClickListener(MeFragmentBase fragmentBase) {
        this.fragment = fragmentBase;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CertificationHeaderPhotoActivity.class);
        fragment.startActivity(intent);
    }
}
