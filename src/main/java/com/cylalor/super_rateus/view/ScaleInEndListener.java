/*
 * Clears a StarCheckView's scale-in animator once it ends, so onDraw draws the filled star
 * unscaled and fully opaque from then on.
 */
package com.cylalor.super_rateus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScaleInEndListener extends AnimatorListenerAdapter {
    private final StarCheckView view;

    ScaleInEndListener(StarCheckView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.scaleInAnimator = null;
    }
}
