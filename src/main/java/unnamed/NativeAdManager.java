/*
 * Singleton placement whose sources come from the native ad config; loadAd and showAd just forward
 * to the base class's load and show.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.dralavia.videodownloaderforinstagram.vo.User;
import com.obrobex.config.AdConfig;

import java.util.ArrayList;

/** The native card ad of the guide and history screens. */
public class NativeAdManager extends PlacementAdManager {
    private static NativeAdManager instance;

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    @Override
    protected ArrayList<AdConfigItem> getSources(Activity activity) {
        // The stored big-card value is passed only when the user's debug flag is on; otherwise an
        // empty string goes in.
        String bigCard = User.getInstance(activity).isDebugEnable() ? User.getInstance(activity).getBigCard() : "";
        return AdConfig.getRNAds(activity, 0, bigCard, 0.0F);
    }

    public void loadAd(Activity activity) {
        load(activity);
    }

    public void showAd(Activity activity, ViewGroup adContainer) {
        show(activity, adContainer);
    }
}
