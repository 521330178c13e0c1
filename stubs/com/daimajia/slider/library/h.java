/*
 * Stand-in for AndroidImageSlider's SliderLayout.Transformer (obfuscated com.daimajia.slider.library.h;
 * the library is not served, see SliderLayout): how pages move when the slider turns.
 */
package com.daimajia.slider.library;

public enum h {
    Default
}
