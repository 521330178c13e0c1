/*
 * Home tab holding a ViewPager with recommend and nearby pages at positions 0 and 1, plus a pair
 * of radio buttons kept in step with it. onCreateView picks one of two layouts by home layout
 * style and shows either the tab buttons or a titled header with a search button.
 * onActivityCreated must then run to attach the pager adapter and listeners. Checking a button
 * moves the pager, and selecting a page checks its button and logs an event, so the two stay in
 * sync whichever the user touches.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.adapter.HomePagerAdapter;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.widget.HeaderView;

/**
 * Home Tab Fragment
 */
public class TabHomeFragment extends ExtendBaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Pager positions matched by onPageSelected and onCheckedChanged.
     */
    public static final int TAB_POS_RECOMMEND = 0;
    public static final int TAB_POS_NEARBY = 1;

    RadioButton recommendTabBtn;
    RadioButton nearbyTabBtn;
    private ImageView filterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        if (AppInfo.getSecondaryHandler().getHomeLayoutStyle() == 1) {
            rootView = inflater.inflate(R.layout.zzf_fragment_tab_home,
                    container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_tab_home,
                    container, false);
        }

        HeaderView headerView = ap.a(rootView, R.id.header);
        View headerTabView = ap.a(rootView, R.id.header_tab);
        viewPager = ap.a(rootView, R.id.viewpager);
        recommendTabBtn = ap.a(rootView, R.id.home_recommend_btn);
        nearbyTabBtn = ap.a(rootView, R.id.home_nearby_btn);
        filterView = ap.a(rootView, R.id.filter);

        // In header mode the tab buttons are hidden, so pages change only by swiping.
        if (AppInfo.getPrimaryHandler().isHomeHeaderMode()) {
            headerTabView.setVisibility(View.GONE);

            headerView.setVisibility(View.VISIBLE);
            headerView.setTitle(getString(R.string.home_recommend_text));
            headerView.setRightImageButton(R.mipmap.nav_btn_search_normal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(getActivity().getPackageName(), getActivity().getString(R.string.class_search_activity));
                    startActivity(intent);
                }
            });
        } else {
            headerTabView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        }

        recommendTabBtn.setOnCheckedChangeListener(this);
        nearbyTabBtn.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pages are child fragments of this one.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        // Keeps pages up to 10 positions away alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == TAB_POS_RECOMMEND) {
                    event("home_tab_recommend");
                    // setChecked calls onCheckedChanged, which points the pager at the page it
                    // already shows.
                    recommendTabBtn.setChecked(true);
                } else if (position == TAB_POS_NEARBY) {
                    event("home_tab_nearby");
                    nearbyTabBtn.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        Drawable d = q.a(getResources().getDrawable(R.mipmap.nav_btn_search_normal), getResources().getColorStateList(R.color.global_item_drawable_tint_color));
        filterView.setImageDrawable(d);
        // Opens the same search activity as the header button.
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(getActivity().getPackageName(), getActivity().getString(R.string.class_search_activity));
                startActivity(intent);
            }
        });
    }

    private ViewPager viewPager;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored, so each switch moves the pager once.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.home_recommend_btn) {
                viewPager.setCurrentItem(TAB_POS_RECOMMEND);
            } else if (id == R.id.home_nearby_btn) {
                viewPager.setCurrentItem(TAB_POS_NEARBY);
            }
        }
    }
}
