/*
 * Binds an interstitial ad and its show-result listener into a no-argument callback; when invoked,
 * it hands both to AdmobInterstitialAd.access$1300.
 */
package com.obrobex.admob;

import unnamed.CallbackHelper;
import unnamed.InterstitialAdapter;

class AdmobLoadCallback implements CallbackHelper.Callback {
    private final AdmobInterstitialAd owner;
    private final InterstitialAdapter.ShowResultListener callback;

    AdmobLoadCallback(AdmobInterstitialAd owner, InterstitialAdapter.ShowResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCallback() {
        AdmobInterstitialAd.access$1300(owner, callback);
    }
}
