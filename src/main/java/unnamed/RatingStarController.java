/*
 * Turns a row of star views into a single count. Each star is tagged with its 1-based position,
 * and a tap passes that tag to setState. setState checks every star below the count, attaches a
 * StarAnimationListener only to the last checked star and animates only that one. The
 * package-level fields rotateAnimator and rotationStopped are shared with the animation listeners.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

import com.cylalor.super_rateus.view.StarCheckView;

/**
 * The row of stars of the rate dialog: a tap checks the stars up to the tapped one, the last one
 * animates and wiggles, then the listener gets the number of stars.
 */
public class RatingStarController implements View.OnClickListener {

    public interface StateListener {
        void onStateChanged(int stars);
    }

    final StarCheckView[] stars;
    StateListener stateListener;
    boolean rotationStopped;
    ObjectAnimator rotateAnimator;
    private int state;

    public RatingStarController(StarCheckView[] stars, StateListener listener) {
        this.stars = stars;
        this.stateListener = listener;
        for (int i = 0; i < stars.length; i++) {
            stars[i].setPosition(i);
            // The tag is 1-based, so tapping the third star (index 2) yields a count of 3.
            stars[i].setTag(i + 1);
            stars[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        setState((Integer) v.getTag(), true);
    }

    public void setState(int count, boolean animate) {
        state = count;
        // The old wiggle is cancelled before the stars are checked again, so it does not keep
        // running on a star that is no longer last.
        cancelRotation();
        for (int i = 0; i < stars.length; i++) {
            // With a count of 3, indices 0 to 2 are checked and only index 2 is last. With a count
            // of 0, no star is last and none gets a listener.
            boolean last = i == count - 1;
            stars[i].setOnAnimationEnd(last ? new StarAnimationListener(this, animate, stars[i]) : null);
            stars[i].setCheckAnimated(i < count, animate && last);
        }
        // Only a call without animation notifies the listener directly from here.
        if (!animate && stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public int getState() {
        return state;
    }

    public void stopRotation() {
        rotationStopped = true;
        cancelRotation();
    }

    void cancelRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
