/*
 * Stand-in for the splash (app-open) full-screen ad: its only work is an ad network's, which can't be
 * had here. A request gets no fill: the listener is never told of a loaded ad, nothing is ready or shown,
 * so the splash leaves on its timer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class SplashAd {

    public interface AdListener {
        void onAdLoaded();
    }

    private static SplashAd instance;

    private boolean requesting;

    public static synchronized SplashAd getInstance() {
        if (instance == null) {
            instance = new SplashAd();
        }
        return instance;
    }

    /** An ad is loaded and waiting. */
    public boolean isReady() {
        return false;
    }

    /** A loaded ad waits to be shown. */
    public boolean shouldShow() {
        return false;
    }

    /** A full-screen ad is on screen. */
    public boolean isShowing() {
        return false;
    }

    /** No request is under way. */
    public boolean canRequest(Context context) {
        return !requesting;
    }

    /** Asks the network for an ad: no fill, the listener hears nothing. */
    public void request(Activity activity, AdListener listener) {
        requesting = false;
    }

    public void show(Activity activity) {
    }

    public void reset(Activity activity) {
        requesting = false;
    }
}
