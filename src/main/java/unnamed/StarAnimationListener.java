/*
 * Runs when a star's check animation ends. It reports the controller's current state to its
 * listener, if one is set. When animation was requested and rotation has not been stopped, it
 * replaces the controller's rotation with a two-second wobble on the star: four swings between 20
 * and -20 degrees, ending at 0 so the star comes back upright.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.cylalor.super_rateus.view.StarCheckView;

class StarAnimationListener implements StarCheckView.AnimationEndListener {
    final RatingStarController owner;
    final boolean animate;
    final StarCheckView starView;
    StarAnimationListener(RatingStarController ratingStarController, boolean animate, StarCheckView starCheckView) {
        this.owner = ratingStarController;
        this.animate = animate;
        this.starView = starCheckView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (owner.stateListener != null) {
            owner.stateListener.onStateChanged(owner.getState());
        }
        if (animate && !owner.rotationStopped) {
            owner.cancelRotation();
            owner.rotateAnimator = ObjectAnimator.ofFloat(starView, "rotation", new float[]{20.0f, -20.0f, 20.0f, -20.0f, 0.0f});
            owner.rotateAnimator.setDuration(2000L);
            owner.rotateAnimator.addListener(new RotateEndListener(this));
            owner.rotateAnimator.start();
        }
    }
}
