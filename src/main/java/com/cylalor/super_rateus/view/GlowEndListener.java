/*
 * Passes the end of a StarCheckView's glow animation on to the view's registered end listener, if
 * one is set. It then clears the view's glow animator so that onDraw stops drawing the glow.
 */
package com.cylalor.super_rateus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GlowEndListener extends AnimatorListenerAdapter {
    private final StarCheckView view;

    GlowEndListener(StarCheckView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (view.animationEndListener != null) {
            view.animationEndListener.onAnimationEnd(animation);
        }
        // This is cleared after the callback runs, so the listener still sees the glow animator in
        // place.
        view.glowAnimator = null;
    }
}
