/*
 * Animator callback that scales starter.v with each animated value; on the final frame it sets the
 * scale back to 1 and notifies each of the fragment's three adapters that exist, reached through
 * starter.owner.owner.
 */
package com.brivonex.marriage.platform.fragment;

import android.animation.ValueAnimator;

class LikeAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LikeAnimationStarter starter;

    LikeAnimationUpdateListener(LikeAnimationStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects a float-valued animator, such as the ofFloat one LikeClickListener
        // builds.
        float animatedValue = (float) animation.getAnimatedValue();
        starter.v.setScaleX(animatedValue);
        starter.v.setScaleY(animatedValue);
        // Adapters refresh only on the final frame, once the view's scale is restored, and
        // rebinding redraws the like icon in its greeted colour.
        if (animation.getAnimatedFraction() >= 1f) {
            starter.v.setScaleX(1);
            starter.v.setScaleY(1);
            if (starter.owner.owner.listadapter != null) {
                starter.owner.owner.listadapter.notifyDataSetChanged();
            }
            if (starter.owner.owner.adapter != null) {
                starter.owner.owner.adapter.notifyDataSetChanged();
            }
            if (starter.owner.owner.featuredAdapter != null) {
                starter.owner.owner.featuredAdapter.notifyDataSetChanged();
            }
        }
    }
}
