/*
 * Relays myTarget interstitial events from one load to the mediation listener and logs each event
 * to ErrorReporter. onLoad also raises the adapter's loaded flag, which is what lets
 * VkInterstitialAdapter report ready and show.
 */
package com.obrobex.vk;

import android.app.Activity;

import com.my.target.ads.InterstitialAd;

import unnamed.AdCallbacks;
import unnamed.AdError;
import unnamed.ErrorReporter;

class VkInterstitialListener implements InterstitialAd.InterstitialAdListener {
    final VkInterstitialAdapter adapter;
    final AdCallbacks.AdEventListener listener;
    final Activity activity;
    VkInterstitialListener(VkInterstitialAdapter ad, AdCallbacks.AdEventListener l, Activity ctx) {
        adapter = ad;
        listener = l;
        activity = ctx;
    }

    @Override
    public void onLoad(InterstitialAd interstitialAd) {
        if (listener != null) {
            // loaded is set only when a mediation listener exists, and null is passed as the ad
            // view because an interstitial has no view to hand over.
            adapter.loaded = true;
            listener.onAdLoaded(activity, null);
        }
        ErrorReporter.getInstance().log(activity, "VKInterstitial:onLoad");
    }

    @Override
    public void onNoAd(String s, InterstitialAd interstitialAd) {
        if (listener != null) {
            listener.onAdLoadFailed(activity, new AdError("VKInterstitial:onAdFailedToLoad errorCode:" + s));
        }
        ErrorReporter.getInstance().log(activity, "VKInterstitial:onNoAd");
    }

    @Override
    public void onClick(InterstitialAd interstitialAd) {
        if (listener != null) {
            listener.onAdClicked(activity);
        }
        ErrorReporter.getInstance().log(activity, "VKInterstitial:onClick");
    }

    @Override
    public void onDismiss(InterstitialAd interstitialAd) {
        if (listener != null) {
            listener.onAdClosed(activity);
        }
        ErrorReporter.getInstance().log(activity, "VKInterstitial:onDismiss");
    }

    @Override
    public void onDisplay(InterstitialAd interstitialAd) {
        ErrorReporter.getInstance().log(activity, "VKInterstitial:onDisplay");
        if (listener != null) {
            listener.onAdShown(activity);
        }
    }

    @Override
    public void onVideoCompleted(InterstitialAd interstitialAd) {
        ErrorReporter.getInstance().log(activity, "VKInterstitial:onVideoCompleted");
    }
}
