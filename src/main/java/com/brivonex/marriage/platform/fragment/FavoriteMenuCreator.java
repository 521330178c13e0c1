/*
 * Builds the swipe menu for every favourites row: a single red item titled 取消收藏 with white text of
 * size 18, the one item this creator adds and the one FavoriteMenuItemClickListener handles at
 * index 0.
 */
package com.brivonex.marriage.platform.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuCreator;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuItem;

/**
 * One swipe button per row that removes the user from my favourites.
 */
class FavoriteMenuCreator implements SwipeMenuCreator {

    final FavoriteListFragment fragment;

    FavoriteMenuCreator(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
        deleteItem.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.mainRed)));
        // 80 density-independent pixels turned into pixels: at density 2.0 the item is 160 px
        // wide, at 1.5 it is 120 px, and the cast drops any fraction.
        deleteItem.setWidth((int) (80 * fragment.getResources().getDisplayMetrics().density));
        deleteItem.setTitleSize(18);
        deleteItem.setTitle("取消收藏");
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
