package com.brivonex.marriage.platform.widget;

import android.view.View;

/**
 * Click on an item of a title bar; position counts the items from 0.
 */
public interface OnTbItemClickListener {

    void onClick(View item, int position);
}
