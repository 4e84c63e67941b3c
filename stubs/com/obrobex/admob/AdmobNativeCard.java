/*
 * Stand-in for the AdMob native-card adapter of the ad library (its work is Google Mobile Ads', not
 * served here): a load reports "no fill" to the waterfall's listener.
 */
package com.obrobex.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import unnamed.AbstractBaseTask;
import unnamed.AdCallbacks;
import unnamed.AdConfigItem;
import unnamed.AdError;

public class AdmobNativeCard extends AbstractBaseTask {
    UnifiedNativeAd unifiedNativeAd;
    int layoutId;
    String unitId;

    @Override
    public void load(Activity activity, AdConfigItem ad, AdCallbacks.AdEventListener listener) {
        if (ad != null && ad.getRequest() != null) {
            unitId = ad.getRequest().getId();
            layoutId = ad.getRequest().getExtras().getInt("layout_id", 0);
        }
        if (listener != null) {
            listener.onAdLoadFailed(activity, new AdError("AdmobNativeCard:onAdFailedToLoad no fill"));
        }
    }

    /** Builds the view of a delivered native ad; the stand-in SDK delivers none. */
    static View access$900(AdmobNativeCard owner, Activity activity, int layoutId, UnifiedNativeAd ad) {
        return null;
    }

    @Override
    public void destroy(Activity activity) {
        unifiedNativeAd = null;
    }

    @Override
    public String getName() {
        return "AdmobNativeCard@" + formatAdId(unitId);
    }
}
