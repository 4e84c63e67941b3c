/*
 * Stand-in for the banner part of the ad library (its work is the ad networks', not served here): a
 * banner adapter's load reports "no fill".
 */
package unnamed;

import android.app.Activity;

public abstract class NativeBannerAdapter extends AdCallbacks {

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
