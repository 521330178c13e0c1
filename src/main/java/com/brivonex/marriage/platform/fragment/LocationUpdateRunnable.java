package com.brivonex.marriage.platform.fragment;

/**
 * Reloads the feed for the new location through the pull-to-refresh handler.
 */
class LocationUpdateRunnable implements Runnable {

    final HomeRecommendFragment fragment;

    LocationUpdateRunnable(HomeRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh();
    }
}
