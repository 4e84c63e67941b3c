package unnamed;

import android.app.Activity;

import java.io.Serializable;

/**
 * What the super rate dialog shows; handed to its fragment in the arguments.
 */
public interface RateContent extends Serializable {

    /** Play's in-app review can be shown instead of the store page. */
    boolean isInAppReviewAvailable(Activity activity);
}
