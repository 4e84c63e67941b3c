/*
 * Records how AdManager's full-screen ad request ended. A load stamps the current time as the
 * user's last full-ad request time and saves it through the activity. A failure or a click is only
 * logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.vo.User;

/** Hears how AdManager's full-screen request ended; a loaded ad stamps its request time (read to drop stale ads). */
class AdManagerLoadListener implements AdLoadListener {
    private final AdManager owner;
    private final Activity activity;

    AdManagerLoadListener(AdManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Context context, View adView) {
        User user = User.getInstance(activity);
        // The time is taken when the ad finishes loading, not when it was requested, and it is
        // saved straight away.
        user.setLastRequestFullAdTime(System.currentTimeMillis());
        user.save(activity);
        DebugLog.logAd("full ad loaded");
    }

    @Override
    public void onAdLoadFailed(Context context, AdError error) {
        DebugLog.logAd("full ad failed: " + error);
    }

    @Override
    public void onAdClicked(Context context) {
        DebugLog.logAd("full ad clicked");
    }
}
