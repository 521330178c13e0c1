package com.brivonex.marriage.platform.fragment;

import android.view.View;

import com.brivonex.marriage.platform.model.UserForGroup;

/**
 * Opens the profile of the user in slot 3 of the row.
 */
class GroupPhoto3ClickListener implements View.OnClickListener {

    final HomeRecommendFragment fragment;
    final UserForGroup group;

    GroupPhoto3ClickListener(HomeRecommendFragment fragment, UserForGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        fragment.goToProfileActivity(group.getUser_3());
    }
}
