/*
 * Stand-in for the AdMob rewarded-video adapter of the ad library (its work is Google Mobile Ads', not
 * served here): a load reports "no fill".
 */
package com.obrobex.admob;

import unnamed.VideoAdapter;

public class AdmobRewardedAd extends VideoAdapter {
    String unitId;

    @Override
    public String getName() {
        return "AdmobRewarded@" + formatAdId(unitId);
    }
}
