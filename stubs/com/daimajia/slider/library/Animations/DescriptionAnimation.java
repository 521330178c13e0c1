/*
 * Stand-in for AndroidImageSlider's com.daimajia.slider.library.Animations.DescriptionAnimation
 * (the library is not served, see SliderLayout): when a slide comes into view, its description
 * band slides up from the bottom edge.
 */
package com.daimajia.slider.library.Animations;

import android.animation.ObjectAnimator;
import android.view.View;

public class DescriptionAnimation {

    public DescriptionAnimation() {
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
