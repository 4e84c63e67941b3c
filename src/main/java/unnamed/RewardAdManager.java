/*
 * Holds a single rewarded ad wrapper in a lazily created singleton. load builds a FunnyAdWrapper
 * from two ad sources, but only when ads are allowed and there is no wrapper still loading or
 * holding an ad. clear destroys the wrapper, and reload is clear followed by load.
 */
package unnamed;

import android.app.Activity;

import com.obrobex.admob.AdmobHelper;
import com.obrobex.vk.VkPrivacyHelper;

/** The rewarded video ad, reloaded when the ads are reset. */
public class RewardAdManager {
    private static RewardAdManager instance;
    private FunnyAdWrapper ad;

    public static synchronized RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public synchronized void load(Activity activity) {
        if (!PlacementAdManager.isAdAllowed(activity)) {
            return;
        }
        // Keeps the current wrapper while it is still working or holds an ad; a new one is built
        // only after the old one finished without an ad.
        if (ad != null && (!ad.isFinished() || ad.hasAd())) {
            return;
        }
        AdResponse response = new AdResponse(null);
        response.add(new AdConfigItem(AdmobHelper.rewardedClassName, "h", new AdRequest("YOUR_AD_UNIT_ID_1")));
        response.add(new AdConfigItem(VkPrivacyHelper.videoClassName, "n", new AdRequest("YOUR_SLOT_ID")));
        ad = new FunnyAdWrapper(activity, response, null);
    }

    public synchronized void clear() {
        if (ad != null) {
            ad.destroy(null);
            ad = null;
        }
    }

    /**
     * Not synchronized itself, but clear and load each lock the instance.
     */
    public void reload(Activity activity) {
        clear();
        load(activity);
    }
}
