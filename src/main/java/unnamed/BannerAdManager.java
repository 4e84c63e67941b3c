/*
 * Supplies the banner placement's sources to PlacementAdManager's shared show flow. The manager is
 * one lazily created instance, guarded by a synchronized getter.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.obrobex.config.AdConfig;

import java.util.ArrayList;

/** The banner ad of the Link and History tabs. */
public class BannerAdManager extends PlacementAdManager {
    private static BannerAdManager instance;

    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    @Override
    protected ArrayList<AdConfigItem> getSources(Activity activity) {
        // Sources come from AdConfig's history-top list, with the zero, empty and 0.0 arguments
        // passed exactly as they stand.
        return AdConfig.getHistoryTopAds(activity, 0, "", 0.0F);
    }

    public void showBanner(Activity activity, ViewGroup adContainer) {
        show(activity, adContainer);
    }
}
