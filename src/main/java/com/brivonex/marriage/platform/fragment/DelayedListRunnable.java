package com.brivonex.marriage.platform.fragment;

/**
 * Attaches the empty view once the new adapter is in place.
 */
class DelayedListRunnable implements Runnable {

    final FavoriteListFragment fragment;

    DelayedListRunnable(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emptyView.setAdapterView(fragment.listView);
    }
}
