/*
 * Animator update listener for a like view that forwards every frame to one
 * LikeAnimationUpdateListener it creates itself, passing itself, whose owner and v fields are
 * package-visible.
 */
package com.brivonex.marriage.platform.fragment;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animates the clicked like view; each frame is handled by LikeAnimationUpdateListener.
 */
class LikeAnimationStarter implements ValueAnimator.AnimatorUpdateListener {

    final LikeClickListener owner;
    final View v;
    private final LikeAnimationUpdateListener updateListener;

    LikeAnimationStarter(LikeClickListener owner, View v) {
        this.owner = owner;
        this.v = v;
        this.updateListener = new LikeAnimationUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        updateListener.onAnimationUpdate(animation);
    }
}
