/*
 * Listener that runs when a fold animation ends: it clears the animation and the view's animating
 * flag, so touches reach the children again, and passes the content view and the new collapsed
 * state to any status listener.
 */
package com.dralavia.videodownloaderforinstagram.myview.FoldTextView;

import android.view.animation.Animation;

class FoldAnimationListener implements Animation.AnimationListener {
    final FoldTextView foldTextView;

    FoldAnimationListener(FoldTextView foldTextView) {
        this.foldTextView = foldTextView;
    }

    public void onAnimationEnd(Animation animation) {
        foldTextView.clearAnimation();
        foldTextView.animating = false;
        if (foldTextView.statusListener != null) {
            foldTextView.statusListener.onStateChanged(foldTextView.contentView, foldTextView.collapsed);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
