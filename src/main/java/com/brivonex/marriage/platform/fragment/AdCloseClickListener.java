package com.brivonex.marriage.platform.fragment;

import android.view.View;

/**
 * Closes the ad slider for the rest of the fragment's life, as an empty ad list does.
 */
class AdCloseClickListener implements View.OnClickListener {

    final HomeRecommendFragment fragment;

    AdCloseClickListener(HomeRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listView.getHeaderViewsCount() > 0) {
            fragment.listView.removeHeaderView(fragment.adListLayout);
        }
        fragment.noAd = true;
    }
}
