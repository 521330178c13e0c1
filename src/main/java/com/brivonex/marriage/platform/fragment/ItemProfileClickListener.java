/*
 * Click listener bound to one row's User at construction; a click hands that same User to
 * goToProfileActivity, so a recycled row needs a fresh listener to open the right user.
 */
package com.brivonex.marriage.platform.fragment;

import android.view.View;

import com.brivonex.marriage.platform.model.User;

/**
 * Opens the profile of the row's user.
 */
class ItemProfileClickListener implements View.OnClickListener {

    final HomeRecommendFragment fragment;
    final User user;

    ItemProfileClickListener(HomeRecommendFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        fragment.goToProfileActivity(user);
    }
}
