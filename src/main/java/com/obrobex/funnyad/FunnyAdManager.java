/*
 * Hands an ad list to a new forwarder that loads it, either as a screen's full-screen ad or as an
 * in-screen ad, and reports to the callback given at construction. The two wrapper fields hold
 * what is currently loaded, and destroy releases them.
 */
package com.obrobex.funnyad;

import android.app.Activity;
import android.content.Context;

import unnamed.AdCallbacks;
import unnamed.AdResponse;
import unnamed.FunnyAdActivityWrapper;
import unnamed.FunnyAdWrapper;

/**
 * Loads a funny-ad list: for a screen as a full-screen ad, or as an in-screen ad. The callback hears
 * how each source went.
 */
public class FunnyAdManager {

    public interface AdLoadedListener {
        void onAdLoaded(AdResponse adResponse);
    }

    final Context context;
    final AdCallbacks.AdEventListener callback;
    FunnyAdActivityWrapper funnyAdActivityWrapper;
    FunnyAdWrapper funnyAdWrapper;

    public FunnyAdManager(Context context, AdCallbacks.AdEventListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load(Activity activity, AdResponse adResponse) {
        new AdLoadedActivityForwarder(this, activity).onAdLoaded(adResponse);
    }

    public void load(AdResponse adResponse) {
        new AdLoadedForwarder(this).onAdLoaded(adResponse);
    }

    /**
     * Releases each wrapper that is set and nulls it, so a second destroy does nothing.
     */
    public void destroy(Activity activity) {
        if (funnyAdActivityWrapper != null) {
            funnyAdActivityWrapper.destroy(activity);
            funnyAdActivityWrapper = null;
        }
        if (funnyAdWrapper != null) {
            funnyAdWrapper.destroy(activity);
            funnyAdWrapper = null;
        }
    }
}
