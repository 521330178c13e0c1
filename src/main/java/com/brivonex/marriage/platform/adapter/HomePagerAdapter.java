/*
 * Supplies the home screen pages: a recommend page at position 0 and a nearby page at position 1.
 * The nearby page is dropped when AppInfo's primary handler reports single-page mode.
 */
package com.brivonex.marriage.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.fragment.HomeNearbyFragment;
import com.brivonex.marriage.platform.fragment.HomeRecommendFragment;

/**
 * 主界面适配器
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // 推荐
        if (position == 0) {
            return new HomeRecommendFragment();

        // 附近
        } else if (position == 1) {
            return new HomeNearbyFragment();
        } else {
            // Not reached while getCount returns 1 or 2.
            return null;
        }
    }

    @Override
    public int getCount() {
        // Single-page mode gives 1 page, so only the recommend page is shown; otherwise 2.
        return AppInfo.getPrimaryHandler().isSinglePage() ? 1 : 2;
    }
}
