/*
 * Forwards scroll changes to MeTabFragment.updateHeaderAlpha, reading the scroll view's own
 * getScrollY() rather than the y argument, so the header colour follows the scroll position.
 */
package com.brivonex.marriage.feature.a;

import com.brivonex.marriage.platform.widget.PositionScrollView;

// 透明度
class MeScrollListener implements PositionScrollView.ScrollViewListener {

    final MeTabFragment meFragment;

    MeScrollListener(MeTabFragment meFragment) {
        this.meFragment = meFragment;
    }

    @Override
    public void onScrollChanged(PositionScrollView sv, int x, int y, int oldx, int oldy) {
        meFragment.updateHeaderAlpha(meFragment.scrollView.getScrollY());
    }
}
