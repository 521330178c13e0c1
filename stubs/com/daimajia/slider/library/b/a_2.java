/*
 * Stand-in for AndroidImageSlider's BaseSliderView (obfuscated com.daimajia.slider.library.b.a_2;
 * the library is not served, see SliderLayout): one slide of a SliderLayout. Its image is shown
 * through universal-image-loader's ImageLoader; a tap on the slide goes to its click listener.
 */
package com.daimajia.slider.library.b;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class a_2 {

    protected final Context mContext;
    private String mUrl;
    private String mDescription;
    private g mScaleType;
    private f mOnSliderClickListener;
    private Bundle mBundle;

    protected a_2(Context context) {
        mContext = context;
    }

    /** description(text) */
    public a_2 a(String description) {
        mDescription = description;
        return this;
    }

    /** image(url) */
    public a_2 b(String url) {
        mUrl = url;
        return this;
    }

    /** setScaleType(type) */
    public a_2 a(g scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /** setOnSliderClickListener(listener) */
    public a_2 a(f listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /** bundle(bundle): extra data the slide carries. */
    public a_2 a(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    /** getBundle() */
    public Bundle d() {
        return mBundle;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * A new view of this slide, for the slider's pager.
     */
    public abstract View getView();

    /**
     * Makes v report taps to the click listener and shows the image in target.
     */
    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(a_2.this);
                }
            }
        });
        if (mScaleType == g.CenterCrop) {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (mUrl != null) {
            ImageLoader.getInstance().displayImage(mUrl, target);
        }
    }
}
