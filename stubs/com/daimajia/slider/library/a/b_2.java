/*
 * Stand-in for AndroidImageSlider's Animations.DescriptionAnimation (obfuscated
 * com.daimajia.slider.library.a.b_2; the library is not served, see SliderLayout): when a slide
 * comes into view, its description band slides up from the bottom edge.
 */
package com.daimajia.slider.library.a;

import android.animation.ObjectAnimator;
import android.view.View;

public class b_2 {

    public b_2() {
    }

    /**
     * Called by SliderLayout with the view of the slide that has just been selected.
     */
    public void onNextItemAppear(View view) {
        View descriptionLayout = view.findViewWithTag("description_layout");
        if (descriptionLayout != null) {
            ObjectAnimator.ofFloat(descriptionLayout, "translationY", descriptionLayout.getHeight(), 0)
                    .setDuration(500).start();
        }
    }
}
