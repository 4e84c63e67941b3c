package unnamed;

import android.app.Activity;

import com.dralavia.videodownloaderforinstagram.vo.User;

/**
 * Hears whether AdManager's full-screen ad was shown. A shown ad stamps the times and resets the
 * counters that AdManager's gates read, is dropped, and the next one is loaded. Either way the
 * manager's listener is told, so the flow that waited for the ad goes on.
 */
class ShowAdListener implements InterstitialAdapter.ShowResultListener {
    private final AdManager owner;
    private final Activity activity;
    private final int showAdType;

    ShowAdListener(AdManager owner, Activity activity, int showAdType) {
        this.owner = owner;
        this.activity = activity;
        this.showAdType = showAdType;
    }

    @Override
    public void onShowResult(boolean shown) {
        if (shown) {
            User user = User.getInstance(activity);
            long now = System.currentTimeMillis();
            user.setLastShowFullAdTime(now);
            if (showAdType == 2) {
                user.setLastShowDownloadFinishedFullAdTime(now);
                user.setDownloadFinishedFullAdCount(0);
            } else if (showAdType == 4 || showAdType == 5) {
                user.setLastShowKeyBackFullAdTime(now);
                user.setShowKeyBackFullAdCount(0);
            }
            user.save(activity);
            owner.destroyAd(activity);
        }
        if (owner.listener != null) {
            owner.listener.onAdFinished(shown);
        }
    }
}
