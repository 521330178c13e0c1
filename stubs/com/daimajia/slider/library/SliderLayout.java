/*
 * Stand-in for AndroidImageSlider's com.daimajia.slider.library.SliderLayout (the library is not
 * served), with its Transformer and PresetIndicators: a ViewPager of slides
 * (SliderTypes.BaseSliderView) with a PagerIndicator, turning to the next slide every setDuration
 * milliseconds until stopAutoCycle is called.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {

    /** How pages move when the slider turns. */
    public enum Transformer {
        Default
    }

    /** Where SliderLayout shows its page indicator. */
    public enum PresetIndicators {
        Center_Bottom
    }

    private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    /** The views of the slides the pager holds now, by position. */
    private final SparseArray<View> mSliderViews = new SparseArray<View>();
    private final ViewPager mViewPager;
    private final PagerIndicator mIndicator;
    private final Handler mHandler = new Handler();
    private DescriptionAnimation mCustomAnimation;
    private long mSliderDuration = 4000;
    private boolean mAutoCycle = true;
    private boolean mCycling;

    private final PagerAdapter mSliderAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSliders.get(position).getView();
            container.addView(view);
            mSliderViews.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (mSliderViews.get(position) == object) {
                mSliderViews.remove(position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mSliders.size() > 0) {
                // After the last slide, the cycle wraps to position 0 with a smooth scroll back
                // across every page in between. The library's infinite pager instead keeps turning
                // forward.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size(), true);
            }
            mHandler.postDelayed(this, mSliderDuration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mSliderAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View view = mSliderViews.get(position);
                if (mCustomAnimation != null && view != null) {
                    mCustomAnimation.onNextItemAppear(view);
                }
            }
        });
        mIndicator = new PagerIndicator(context);
        addView(mIndicator);
        setPresetIndicator(PresetIndicators.Center_Bottom);
        mIndicator.setViewPager(mViewPager);
        startAutoCycle(1000);
    }

    private void startAutoCycle(long delay) {
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, delay);
        mCycling = true;
        mAutoCycle = true;
    }

    public PagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
        mSliderAdapter.notifyDataSetChanged();
    }

    public void stopAutoCycle() {
        mHandler.removeCallbacks(mCycleTask);
        mAutoCycle = false;
        mCycling = false;
    }

    public void removeAllSliders() {
        mSliders.clear();
        mSliderAdapter.notifyDataSetChanged();
    }

    /**
     * Default: pages slide plainly, with no page transformation.
     */
    public void setPresetTransformer(Transformer transformer) {
        mViewPager.setPageTransformer(false, null);
    }

    /**
     * Center_Bottom: the indicator sits centred along the bottom edge.
     */
    public void setPresetIndicator(PresetIndicators presetIndicator) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        mIndicator.setLayoutParams(params);
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        mCustomAnimation = animation;
    }

    /**
     * The time each slide stays; from 500 ms up. A running cycle restarts with it.
     */
    public void setDuration(long duration) {
        if (duration >= 500) {
            mSliderDuration = duration;
            if (mAutoCycle && mCycling) {
                startAutoCycle(mSliderDuration);
            }
        }
    }
}
