/*
 * Handles taps on the favourites swipe menu by passing the row user's other-user id and the row
 * position to the fragment's favorite method.
 */
package com.brivonex.marriage.platform.fragment;

import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;

/**
 * The swipe button un-favourites the row's user; the row goes once the server agrees.
 */
class FavoriteMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final FavoriteListFragment fragment;

    FavoriteMenuItemClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Any other index is ignored; FavoriteMenuCreator makes only one button per row.
        if (index == 0) {
            fragment.favorite(fragment.listData.get(position).getAnother_userId(), position);
        }
        return false;
    }
}
