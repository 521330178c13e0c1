/*
 * Stand-in for AndroidImageSlider's com.daimajia.slider.library.Indicators.PagerIndicator (the
 * library is not served, see SliderLayout): a row of dots, one per slide, the current one in the
 * selected colour.
 */
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    private ViewPager mPager;
    private int mSelectedColor = Color.rgb(255, 255, 255);
    private int mUnselectedColor = Color.argb(33, 255, 255, 255);

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                redraw();
            }
        });
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraw();
            }
        });
        redraw();
    }

    public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
        redraw();
    }

    private void redraw() {
        removeAllViews();
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == mPager.getCurrentItem() ? mSelectedColor : mUnselectedColor);
            View view = new View(getContext());
            view.setBackgroundDrawable(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(view, params);
        }
    }
}
