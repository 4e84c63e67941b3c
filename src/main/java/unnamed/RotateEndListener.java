/*
 * When the star's wiggle animation ends, resets the star's rotation to 0 and clears the
 * controller's rotateAnimator, so a later cancelRotation finds nothing to cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the wiggle of the last checked star.
 */
class RotateEndListener extends AnimatorListenerAdapter {
    final StarAnimationListener owner;

    RotateEndListener(StarAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.starView.setRotation(0.0f);
        owner.owner.rotateAnimator = null;
    }
}
