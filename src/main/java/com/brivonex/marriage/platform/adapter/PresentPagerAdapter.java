package com.brivonex.marriage.platform.adapter;

import android.os.Bundle;
import android.support.v4.b.ab;
import android.support.v4.b.an;
import android.support.v4.b.az;

import com.brivonex.marriage.platform.fragment.PresentListFragment;

public class PresentPagerAdapter extends az {

    public PresentPagerAdapter(an fm) {
        super(fm);
    }

    @Override
    public ab getItem(int position) {

        ab fragment = null;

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
