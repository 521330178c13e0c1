/*
 * Stand-in for AndroidImageSlider's BaseSliderView.OnSliderClickListener (obfuscated
 * com.daimajia.slider.library.b.f; the library is not served, see SliderLayout).
 */
package com.daimajia.slider.library.b;

public interface f {

    void onSliderClick(a_2 slider);
}
