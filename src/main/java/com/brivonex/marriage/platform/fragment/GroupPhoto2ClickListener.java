package com.brivonex.marriage.platform.fragment;

import android.view.View;

import com.brivonex.marriage.platform.model.UserForGroup;

/**
 * Opens the profile of the user in slot 2 of the row.
 */
class GroupPhoto2ClickListener implements View.OnClickListener {

    final HomeRecommendFragment fragment;
    final UserForGroup group;

    GroupPhoto2ClickListener(HomeRecommendFragment fragment, UserForGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        fragment.goToProfileActivity(group.getUser_2());
    }
}
