/*
 * Stand-in for AndroidImageSlider's BaseSliderView.ScaleType (obfuscated
 * com.daimajia.slider.library.b.g; the library is not served, see SliderLayout).
 */
package com.daimajia.slider.library.b;

public enum g {
    CenterCrop
}
