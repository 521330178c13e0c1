/*
 * Stand-in for AndroidImageSlider's SliderLayout.PresetIndicators (obfuscated com.daimajia.slider.library.g;
 * the library is not served, see SliderLayout): where SliderLayout shows its page indicator.
 */
package com.daimajia.slider.library;

public enum g {
    Center_Bottom
}
