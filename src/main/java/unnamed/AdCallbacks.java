package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

/** Base of every ad adapter: loads one ad source and reports through an AdEventListener. */
public abstract class AdCallbacks {

    public interface AdEventListener {
        void onAdLoaded(Activity activity, View adView);

        void onAdLoadFailed(Activity activity, AdError error);

        void onAdClicked(Activity activity);

        void onAdClosed(Activity activity);

        void onAdShown(Activity activity);
    }

    public abstract void load(Activity activity, AdConfigItem ad, AdEventListener listener);

    public abstract void destroy(Activity activity);

    public abstract String getName();

    /** The id masked for logs: only its last four characters stay readable. */
    protected String formatAdId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return "";
        }
        if (adId.length() <= 4) {
            return adId;
        }
        return "***" + adId.substring(adId.length() - 4);
    }
}
