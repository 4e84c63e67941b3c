/*
 * Relays myTarget native ad events from one VkNativeCardAdapter load to the mediation listener and
 * logs each event to ErrorReporter. On load it asks the adapter to build the card view and reports
 * a null view as a load failure; the video events are only logged.
 */
package com.obrobex.vk;

import android.app.Activity;
import android.view.View;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;

import unnamed.AdCallbacks;
import unnamed.AdError;
import unnamed.ErrorReporter;

class VkNativeAdListener implements NativeAd.NativeAdListener {
    final VkNativeCardAdapter adapter;
    final Activity activity;
    final AdCallbacks.AdEventListener listener;
    VkNativeAdListener(VkNativeCardAdapter ad, Activity ctx, AdCallbacks.AdEventListener l) {
        adapter = ad;
        activity = ctx;
        listener = l;
    }

    @Override
    public void onLoad(NativePromoBanner nativePromoBanner, NativeAd nativeAd) {
        // createAdView returns null when the ad is gone, when its text is blocked by the config,
        // or when building the view throws, and each of these cases becomes onAdLoadFailed. The
        // view is built, and registered with the SDK, even when there is no listener.
        View adView = adapter.createAdView(activity);
        if (listener != null) {
            if(adView != null) {
                listener.onAdLoaded(activity, adView);
                // The success log line is written only after a view has been delivered.
                ErrorReporter.getInstance().log(activity, "VKNativeCard:onLoad");
            } else {
                listener.onAdLoadFailed(activity, new AdError("VKNativeCard:getAdView failed"));
            }
        }
    }

    @Override
    public void onNoAd(String s, NativeAd nativeAd) {
        // The SDK's reason is kept both in the log line and in the error sent to the mediation
        // layer.
        ErrorReporter.getInstance().log(activity, "VKNativeCard:onError " + s);
        if (listener != null) {
            listener.onAdLoadFailed(activity, new AdError("VKNativeCard:onError " + s));
        }
    }

    @Override
    public void onClick(NativeAd nativeAd) {
        ErrorReporter.getInstance().log(activity, "VKNativeCard:onClick");
        if (listener != null) {
            listener.onAdClicked(activity);
        }
    }

    @Override
    public void onShow(NativeAd nativeAd) {
        ErrorReporter.getInstance().log(activity, "VKNativeCard:onShow");
        if (listener != null) {
            listener.onAdShown(activity);
        }
    }

    @Override
    public void onVideoPlay(NativeAd nativeAd) {
        ErrorReporter.getInstance().log(activity, "VKNativeCard:onVideoPlay");
    }

    @Override
    public void onVideoPause(NativeAd nativeAd) {
        ErrorReporter.getInstance().log(activity, "VKNativeCard:onVideoPause");
    }

    @Override
    public void onVideoComplete(NativeAd nativeAd) {
        ErrorReporter.getInstance().log(activity, "VKNativeCard:onVideoComplete");
    }

}
