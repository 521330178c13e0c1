package com.brivonex.marriage.platform.widget.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when it is swiped left, in order from left to right.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
