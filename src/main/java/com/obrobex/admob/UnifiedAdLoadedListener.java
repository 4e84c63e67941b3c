/*
 * Handles a loaded unified native ad for an AdmobNativeCard. It stores the ad on the card, reports
 * the load, builds the ad view through the card, and tells the listener whether a view was
 * produced.
 */
package com.obrobex.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import unnamed.ErrorReporter;
import unnamed.AdError;
import unnamed.AdCallbacks;

class UnifiedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final AdmobNativeCard owner;
    private final Activity activity;
    private final AdCallbacks.AdEventListener listener;

    UnifiedAdLoadedListener(AdmobNativeCard owner, Activity activity, AdCallbacks.AdEventListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The ad is stored before the view is built, so the card holds it even when building
        // fails.
        owner.unifiedNativeAd = unifiedNativeAd;
        ErrorReporter.getInstance().report(activity, "AdmobNativeCard:onUnifiedNativeAdLoaded");
        // The view is built from the card's layoutId.
        View adView = AdmobNativeCard.access$900(owner, activity, owner.layoutId, unifiedNativeAd);
        // A null view is reported as a load failure even though the SDK delivered an ad.
        if (adView != null) {
            // A null listener is allowed, in which case the outcome is kept only on the card.
            if (listener != null) {
                listener.onAdLoaded(activity, adView);
            }
        } else {
            if (listener != null) {
                listener.onAdLoadFailed(activity, new AdError("AdmobNativeCard:getAdView return null"));
            }
        }
    }
}
