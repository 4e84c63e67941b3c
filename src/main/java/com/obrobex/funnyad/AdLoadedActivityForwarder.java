/*
 * When an ad response arrives, builds a new activity-bound wrapper from the captured activity, the
 * response and the manager's shared callback, and stores it on the manager in place of any earlier
 * one.
 */
package com.obrobex.funnyad;

import android.app.Activity;

import unnamed.AdResponse;
import unnamed.FunnyAdActivityWrapper;

class AdLoadedActivityForwarder implements FunnyAdManager.AdLoadedListener {
    final FunnyAdManager owner;
    final Activity activity;
    AdLoadedActivityForwarder(FunnyAdManager f, Activity activity) {
        owner = f;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        owner.funnyAdActivityWrapper = new FunnyAdActivityWrapper(activity, adResponse, owner.callback);
    }
}
