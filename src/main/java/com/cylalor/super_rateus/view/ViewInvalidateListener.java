/*
 * Invalidates a StarCheckView on each frame of the animator it is attached to; StarCheckView
 * attaches it only to its scale-in animator.
 */
package com.cylalor.super_rateus.view;

import android.animation.ValueAnimator;

class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    private final StarCheckView view;

    ViewInvalidateListener(StarCheckView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
