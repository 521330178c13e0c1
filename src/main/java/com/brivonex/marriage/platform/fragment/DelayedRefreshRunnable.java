package com.brivonex.marriage.platform.fragment;

/**
 * The first load, started through the pull-to-refresh handler.
 */
class DelayedRefreshRunnable implements Runnable {

    final FavoriteListFragment fragment;

    DelayedRefreshRunnable(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh();
    }
}
