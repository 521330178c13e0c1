/*
 * Creates one UserGuideFragment per entry in AppState's user guide list. Each fragment gets, under
 * "user_guide_fragment", an int resolved from the name at its position. The page count is the
 * list's length, so every position has a matching entry.
 */
package com.brivonex.marriage.platform.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zallavex.lesscode.core.ac;
import com.zallavex.lesscode.core.ad;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.fragment.UserGuideFragment;

/**
 * @ClassName:     UserGuidePagerAdapter
 * @Description:   新版本新功能示指南图片显示对象适配器
 */
public class UserGuidePagerAdapter extends FragmentPagerAdapter {

    public UserGuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new UserGuideFragment();

        // The name at this position is passed to ac.a with ad.MIPMAP, and the int it returns is
        // what the fragment receives.
        int resId = ac.a(AppState.getContext(), AppState.getUserGuideList()[position], ad.MIPMAP);

        Bundle bundle = new Bundle();
        bundle.putInt("user_guide_fragment", resId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {

        // The list is read again on every call, so getCount follows its current length.
        return AppState.getUserGuideList().length;
    }
}
