/*
 * When an ad loads, stores on the manager a new wrapper built from the manager's own context and
 * callback, replacing any earlier one.
 */
package com.obrobex.funnyad;

import unnamed.AdResponse;
import unnamed.FunnyAdWrapper;

class AdLoadedForwarder implements FunnyAdManager.AdLoadedListener {
    final FunnyAdManager owner;
    AdLoadedForwarder(FunnyAdManager f) {
        owner = f;
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        owner.funnyAdWrapper = new FunnyAdWrapper(owner.context, adResponse, owner.callback);
    }
}
