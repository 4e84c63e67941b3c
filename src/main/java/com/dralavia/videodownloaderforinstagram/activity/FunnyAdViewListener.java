/*
 * Receives ad load results for FunnyAdActivity: failures are only written to the log under the
 * ad_log tag, and a loaded ad view is added to the activity's funnyAdView.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import unnamed.AdError;
import unnamed.AdLoadListener;

class FunnyAdViewListener implements AdLoadListener {
    final FunnyAdActivity activity;

    FunnyAdViewListener(FunnyAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoadFailed(Context context, AdError errorCode) {
        Log.e("ad_log", errorCode.toString());
    }

    @Override
    public void onAdLoaded(Context context, View adView) {
        // With no funnyAdView there is nowhere to place the ad, so the loaded view is dropped.
        if (activity.funnyAdView == null) {
            return;
        }
        activity.funnyAdView.addAdView(adView);
    }

    @Override
    public void onAdClicked(Context context) {
    }
}
