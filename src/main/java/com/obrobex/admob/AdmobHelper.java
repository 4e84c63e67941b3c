/*
 * Initializes the Mobile Ads SDK once per process and exposes, as constants, the fully qualified
 * names of five ad adapter classes.
 */
package com.obrobex.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdmobHelper {
    public static final String bannerClassName = AdmobBanner.class.getName();
    public static final String nativeBannerClassName = AdmobNativeBanner.class.getName();
    public static final String nativeCardClassName = AdmobNativeCard.class.getName();
    public static final String interstitialClassName = AdmobInterstitialAd.class.getName();
    public static final String rewardedClassName = AdmobRewardedAd.class.getName();
    /**
     * This is set only after a successful call, so if initialization threw, the next initialize
     * call tries again.
     */
    private static boolean initialized = false;

    public static void initialize(Context context) {
        if (!initialized) {
            try {
                // The application context is passed, so the SDK never receives the Activity a
                // caller may have supplied.
                MobileAds.initialize(context.getApplicationContext());
                initialized = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
