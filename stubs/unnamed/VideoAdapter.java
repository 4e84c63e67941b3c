/*
 * Stand-in for the rewarded-video part of the ad library (its work is the ad networks', not served
 * here): a video adapter's load reports "no fill".
 */
package unnamed;

import android.app.Activity;

public abstract class VideoAdapter extends AdCallbacks {

    @Override
    public void load(Activity activity, AdConfigItem ad, AdEventListener listener) {
        if (listener != null) {
            listener.onAdLoadFailed(activity, new AdError(getName() + ":no fill"));
        }
    }

    @Override
    public void destroy(Activity activity) {
    }
}
