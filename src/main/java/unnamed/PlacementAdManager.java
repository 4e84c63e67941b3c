package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dralavia.videodownloaderforinstagram.util.AdDisableUtil;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * One in-screen ad placement (native card or banner): loads one ad through its waterfall ahead of
 * time, puts it into the container it is shown in, and posts AdVisibilityEvent(2) when one is ready.
 * Nothing is loaded or shown when ads are removed or switched off.
 */
abstract class PlacementAdManager implements AdLoadListener {
    private FunnyAdWrapper ad;
    private View loadedView;
    private ViewGroup container;
    private boolean paused;
    private boolean loading;

    /** The sources of this placement, in order. */
    protected abstract ArrayList<AdConfigItem> getSources(Activity activity);

    static boolean isAdAllowed(Context context) {
        return context != null && !PurchaseManager.isAdRemoved(context) && !AdDisableUtil.isAdDisabled(context);
    }

    public synchronized void load(Activity activity) {
        if (!isAdAllowed(activity)) {
            return;
        }
        // one request at a time; a loaded ad is kept until it is used or cleared
        if (loading || loadedView != null || (ad != null && !ad.isFinished())) {
            return;
        }
        AdResponse response = new AdResponse(this);
        response.addAll(getSources(activity));
        loading = true;
        try {
            ad = new FunnyAdWrapper(activity, response, null);
        } finally {
            loading = false;
        }
    }

    public void preload(Activity activity) {
        load(activity);
    }

    /** Shows the loaded ad in the container, or starts a load and shows it when it arrives. */
    public synchronized void show(Activity activity, ViewGroup adContainer) {
        if (adContainer == null) {
            return;
        }
        container = adContainer;
        if (!isAdAllowed(activity)) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            return;
        }
        if (loadedView == null) {
            load(activity);
            return;
        }
        attach();
    }

    private void attach() {
        if (paused || container == null || loadedView == null) {
            return;
        }
        if (loadedView.getParent() != container) {
            if (loadedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadedView.getParent()).removeView(loadedView);
            }
            container.removeAllViews();
            container.addView(loadedView);
        }
        container.setVisibility(View.VISIBLE);
    }

    public boolean isLoaded() {
        return loadedView != null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public synchronized void clear() {
        if (ad != null) {
            ad.destroy(null);
            ad = null;
        }
        if (loadedView != null && loadedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadedView.getParent()).removeView(loadedView);
        }
        loadedView = null;
        container = null;
    }

    public void reload(Activity activity) {
        clear();
        load(activity);
    }

    @Override
    public synchronized void onAdLoaded(Context context, View adView) {
        DebugLog.logAd(getClass().getSimpleName() + " loaded");
        loadedView = adView;
        attach();
        EventBus.getDefault().post(new AdVisibilityEvent(2));
    }

    @Override
    public void onAdLoadFailed(Context context, AdError error) {
        DebugLog.logAd(getClass().getSimpleName() + " no ad: " + error);
    }

    @Override
    public void onAdClicked(Context context) {
        DebugLog.logAd(getClass().getSimpleName() + " clicked");
    }
}
