/*
 * Provides two tabs of PresentListFragment that differ only in the int "state" argument: 0 at
 * position 0 and 1 at position 1.
 */
package com.brivonex.marriage.platform.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivonex.marriage.platform.fragment.PresentListFragment;

public class PresentPagerAdapter extends FragmentPagerAdapter {

    public PresentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for positions other than 0 and 1, which the count of 2 never asks for.
        Fragment fragment = null;

        // 全部
        if (position == 0) {

            // 传值
            Bundle bundle = new Bundle();
            bundle.putInt("state", 0);

            fragment = new PresentListFragment();
            fragment.setArguments(bundle);

        // 中奖
        } else if (position == 1) {

            // 传值
            Bundle bundle = new Bundle();
            bundle.putInt("state", 1);

            fragment = new PresentListFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public int getCount() {

        return 2;
    }
}
