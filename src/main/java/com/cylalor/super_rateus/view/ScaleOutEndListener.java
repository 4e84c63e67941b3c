/*
 * Clears a StarCheckView's scale-out animator once it ends, so onDraw draws the unfilled star
 * unscaled and fully opaque from then on.
 */
package com.cylalor.super_rateus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScaleOutEndListener extends AnimatorListenerAdapter {
    private final StarCheckView view;

    ScaleOutEndListener(StarCheckView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.scaleOutAnimator = null;
    }
}
