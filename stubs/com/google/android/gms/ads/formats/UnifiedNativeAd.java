/* Stand-in for Google Mobile Ads' native ad type (not served here): the stand-in SDK never delivers one. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
