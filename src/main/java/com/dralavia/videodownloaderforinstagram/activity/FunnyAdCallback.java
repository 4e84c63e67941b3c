/*
 * Configures a FunnyAdView for FunnyAdActivity: when the view prepares, it is filled with the
 * activity's buildAdList result, the duration is reported as 30000, onShow does nothing and
 * getEffects returns null.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import java.util.List;

class FunnyAdCallback implements com.obrobex.funnyad.core.FunnyAdProvider {
    final FunnyAdActivity activity;

    FunnyAdCallback(FunnyAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(com.obrobex.funnyad.core.FunnyAdView funnyAdView) {
    }

    @Override
    public void onPrepare(com.obrobex.funnyad.core.FunnyAdView funnyAdView) {
        funnyAdView.setAdList(activity.buildAdList());
    }

    @Override
    public int getDuration() {
        return 30000;
    }

    @Override
    public List<com.obrobex.funnyad.effects.Effect> getEffects() {
        return null;
    }
}
