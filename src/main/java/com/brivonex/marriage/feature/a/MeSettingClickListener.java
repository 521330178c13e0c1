/*
 * Click handler for the header's right button in MeTabFragment: it logs the "me_item_setting"
 * event through the fragment, then opens SettingActivity from the fragment's activity.
 */
package com.brivonex.marriage.feature.a;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.activity.SettingActivity;

// setting
class MeSettingClickListener implements View.OnClickListener {

    final MeTabFragment meFragment;

    MeSettingClickListener(MeTabFragment meFragment) {
        this.meFragment = meFragment;
    }

    @Override
    public void onClick(View view) {
        meFragment.event("me_item_setting");
        Intent settingIntent = new Intent(meFragment.getActivity(), SettingActivity.class);
        meFragment.startActivity(settingIntent);
    }
}
