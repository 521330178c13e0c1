package com.brivonex.marriage.platform.fragment;

import android.view.View;

/**
 * Switches the feed between the grouped rows and one user per row.
 */
class SwitchListClickListener implements View.OnClickListener {

    final HomeRecommendFragment fragment;

    SwitchListClickListener(HomeRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isList = !fragment.isList;
        fragment.listView.setAdapter(fragment.isList ? fragment.listadapter : fragment.adapter);
    }
}
