/*
 * Lazily created singleton that holds one pending full-screen ad. load builds a wrapper from the
 * configured interstitial sources, clear destroys it, and preload and reload just chain these.
 * load and clear lock the same instance, so they cannot interleave.
 */
package unnamed;

import android.app.Activity;

import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.obrobex.config.AdConfig;

/** The general interstitial, loaded ahead of time when the main screen comes back. */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    private FunnyAdActivityWrapper ad;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public synchronized void load(Activity activity) {
        if (!PlacementAdManager.isAdAllowed(activity)) {
            return;
        }
        // A new request is skipped while the current wrapper is still working or already holds an
        // ad; a finished wrapper with no ad gets replaced.
        if (ad != null && (!ad.isFinished() || ad.isLoaded())) {
            return;
        }
        AdResponse response = new AdResponse(null);
        String tactics = AbTestUtil.getUserNewFullAdTactics(activity);
        // The A/B tactic text "1" or "2" maps to that number; any other value, null included,
        // becomes 0.
        response.addAll(AdConfig.getInterstitialAds(activity, "", "1".equals(tactics) ? 1 : "2".equals(tactics) ? 2 : 0));
        ad = new FunnyAdActivityWrapper(activity, response);
    }

    public void preload(Activity activity) {
        load(activity);
    }

    public synchronized void clear() {
        if (ad != null) {
            ad.destroy(null);
            ad = null;
        }
    }

    public void reload(Activity activity) {
        clear();
        load(activity);
    }
}
