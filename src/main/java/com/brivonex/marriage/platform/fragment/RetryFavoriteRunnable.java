package com.brivonex.marriage.platform.fragment;

import android.view.View;

/**
 * After a failed load, shows the error view (pull down to retry) when nothing is listed.
 */
class RetryFavoriteRunnable implements Runnable {

    final FavoriteListFragment fragment;

    RetryFavoriteRunnable(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listData == null || fragment.listData.isEmpty()) {
            fragment.errorView.setVisibility(View.VISIBLE);
        }
    }
}
