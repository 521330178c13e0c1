package com.brivonex.marriage.platform.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pulling down reloads the list from page 1. Pulling starts only when the list is at its top.
 */
class PtrRefreshHandler extends PtrDefaultHandler {

    final FavoriteListFragment fragment;

    PtrRefreshHandler(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.resetPage();
        fragment.initFavoriteList();
    }
}
