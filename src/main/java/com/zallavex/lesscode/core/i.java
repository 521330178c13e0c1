package com.zallavex.lesscode.core;

import android.support.v4.app.Fragment;

/**
 * Makes the page at position of a fragment pager (c_2).
 */
public interface i {

    Fragment getItem(int position);
}
