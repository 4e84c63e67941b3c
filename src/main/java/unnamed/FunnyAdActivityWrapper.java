package unnamed;

import android.app.Activity;

/** A full-screen ad: the first source of the response that loads is shown on request. */
public class FunnyAdActivityWrapper extends FunnyAdWrapper {

    public FunnyAdActivityWrapper(Activity activity, AdResponse response) {
        this(activity, response, null);
    }

    public FunnyAdActivityWrapper(Activity activity, AdResponse response, AdCallbacks.AdEventListener callback) {
        super(activity, response, callback);
    }

    public boolean isLoaded() {
        return loadedAdapter instanceof InterstitialAdapter && ((InterstitialAdapter) loadedAdapter).isReady();
    }

    /** Shows the loaded ad; the listener always hears whether it was shown. */
    public void show(Activity activity, InterstitialAdapter.ShowResultListener listener) {
        if (isLoaded()) {
            ((InterstitialAdapter) loadedAdapter).show(activity, listener);
        } else if (listener != null) {
            listener.onShowResult(false);
        }
    }
}
