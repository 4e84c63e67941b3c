/*
 * Stand-in for the AdMob interstitial adapter of the ad library (its work is Google Mobile Ads', not
 * served here): a load reports "no fill", so it is never ready and a show reports "not shown".
 */
package com.obrobex.admob;

import android.app.Activity;
import android.content.Context;

import unnamed.AdCallbacks;
import unnamed.AdConfigItem;
import unnamed.AdError;
import unnamed.CallbackHelper;
import unnamed.InterstitialAdapter;

public class AdmobInterstitialAd extends InterstitialAdapter {
    String unitId;
    boolean loaded = false;

    @Override
    public void load(Activity activity, AdConfigItem ad, AdCallbacks.AdEventListener listener) {
        if (ad != null && ad.getRequest() != null) {
            unitId = ad.getRequest().getId();
        }
        if (listener != null) {
            listener.onAdLoadFailed(activity, new AdError("AdmobInterstitial:onAdFailedToLoad no fill"));
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void show(Context context, ShowResultListener listener) {
        CallbackHelper.post(new AdmobLoadCallback(this, listener));
    }

    static void access$1300(AdmobInterstitialAd owner, ShowResultListener listener) {
        if (listener != null) {
            listener.onShowResult(owner.loaded);
        }
    }

    @Override
    public void destroy(Activity activity) {
        loaded = false;
    }

    @Override
    public String getName() {
        return "AdmobInterstitial@" + formatAdId(unitId);
    }
}
