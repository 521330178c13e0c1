/*
 * Provides two tabs of PersonalsSortListFragment that differ only in their "sex" argument: "1" at
 * position 0 and "0" at position 1.
 */
package com.brivonex.marriage.platform.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivonex.marriage.platform.fragment.PersonalsSortListFragment;

/**
 * 首页征婚（交友）适配器
 */
public class PersonalsPagerAdapter extends FragmentPagerAdapter {

    public PersonalsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for positions other than 0 and 1, which the count of 2 never asks for.
        Fragment fragment = null;

        // 男士
        if (position == 0) {

            // 传值
            Bundle bundle = new Bundle();
            bundle.putString("sex", "1");

            fragment = new PersonalsSortListFragment();
            fragment.setArguments(bundle);

        // 女士
        } else if (position == 1) {

            // 传值
            Bundle bundle = new Bundle();
            bundle.putString("sex", "0");

            fragment = new PersonalsSortListFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public int getCount() {

        return 2;
    }
}
