/*
 * Loads at most one ad from an AdResponse, starting in the constructor. Each source's adapter
 * class is created by reflection and loaded in turn, and a failure moves on to the next source.
 * The current, finished and destroyed fields guard the SourceListener callbacks, so only the
 * source now loading can end the search, and a stale or late callback does nothing. When every
 * source fails, both the response's listener and the optional callback get a "no fill" error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Loads one ad from an AdResponse: its sources are tried in order, each through the adapter class it
 * names, until one loads. The response's listener hears of the first ad loaded, or that none was.
 */
public class FunnyAdWrapper {
    protected final Context context;
    protected final AdResponse response;
    protected final AdCallbacks.AdEventListener callback;

    /**
     * Starts at -1 because loadNext increments before reading, so the first call tries source 0.
     */
    private int index = -1;
    private AdCallbacks current;
    protected AdCallbacks loadedAdapter;
    private boolean finished;
    private boolean destroyed;

    public FunnyAdWrapper(Context context, AdResponse response, AdCallbacks.AdEventListener callback) {
        this.context = context;
        this.response = response;
        this.callback = callback;
        loadNext();
    }

    /** True once every source has been tried and one loaded, or none did. */
    public boolean isFinished() {
        return finished;
    }

    /** True when a source loaded an ad (a full-screen one has no view). */
    public boolean hasAd() {
        return loadedAdapter != null;
    }

    private void loadNext() {
        if (destroyed) {
            return;
        }
        index++;
        // A null response ends the search at once; with three sources, the fourth call sees index
        // 3 and reports no fill.
        if (response == null || index >= response.size()) {
            finished = true;
            current = null;
            AdError error = new AdError("no fill");
            if (response != null && response.getListener() != null) {
                response.getListener().onAdLoadFailed(context, error);
            }
            if (callback != null) {
                callback.onAdLoadFailed(activity(), error);
            }
            return;
        }
        AdConfigItem item = response.get(index);
        try {
            // The named class must implement AdCallbacks and have a public no-argument
            // constructor; any error here is logged and the loop recurses to the next source.
            AdCallbacks adapter = (AdCallbacks) Class.forName(item.getClassName()).newInstance();
            current = adapter;
            adapter.load(activity(), item, new SourceListener(adapter));
        } catch (Throwable e) {
            ErrorReporter.getInstance().log(context, "FunnyAdWrapper:load " + item.getClassName() + " " + e);
            current = null;
            loadNext();
        }
    }

    private Activity activity() {
        // Adapters and the callback get null when the wrapper was built with a non-Activity
        // context.
        return context instanceof Activity ? (Activity) context : null;
    }

    public void destroy(Activity activity) {
        destroyed = true;
        // current still points at the loaded adapter after a success, so this also releases a
        // loaded ad.
        if (current != null) {
            current.destroy(activity);
            current = null;
        }
        loadedAdapter = null;
    }

    private class SourceListener implements AdCallbacks.AdEventListener {
        private final AdCallbacks adapter;

        SourceListener(AdCallbacks adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onAdLoaded(Activity activity, View view) {
            // Ignores callbacks from a replaced source, after a result, or after destroy.
            if (destroyed || adapter != current || finished) {
                return;
            }
            finished = true;
            loadedAdapter = adapter;
            ErrorReporter.getInstance().log(context, "FunnyAdWrapper:loaded " + adapter.getName());
            if (response.getListener() != null) {
                response.getListener().onAdLoaded(context, view);
            }
            if (callback != null) {
                callback.onAdLoaded(activity, view);
            }
        }

        @Override
        public void onAdLoadFailed(Activity activity, AdError error) {
            if (destroyed || adapter != current || finished) {
                return;
            }
            ErrorReporter.getInstance().log(context, "FunnyAdWrapper:failed " + adapter.getName() + " " + error);
            // The failed adapter is released before the next source starts loading.
            adapter.destroy(activity);
            loadNext();
        }

        @Override
        public void onAdClicked(Activity activity) {
            if (response.getListener() != null) {
                response.getListener().onAdClicked(context);
            }
            if (callback != null) {
                callback.onAdClicked(activity);
            }
        }

        @Override
        public void onAdClosed(Activity activity) {
            // Close and show events go only to the callback, not to the response's listener.
            if (callback != null) {
                callback.onAdClosed(activity);
            }
        }

        @Override
        public void onAdShown(Activity activity) {
            if (callback != null) {
                callback.onAdShown(activity);
            }
        }
    }
}
