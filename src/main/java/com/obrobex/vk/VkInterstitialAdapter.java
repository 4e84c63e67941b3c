/*
 * Adapts a myTarget interstitial to the mediation InterstitialAdapter contract. load checks its
 * input, applies consent and starts a myTarget load whose events reach the mediation listener
 * through VkInterstitialListener. That listener also sets loaded, which gates isReady and show
 * together with a live ad. destroy detaches the listener and releases the ad.
 */
package com.obrobex.vk;

import android.app.Activity;
import android.content.Context;

import com.my.target.ads.InterstitialAd;

import unnamed.AdCallbacks;
import unnamed.AdConfigItem;
import unnamed.AdError;
import unnamed.AdRequest;
import unnamed.ErrorReporter;
import unnamed.InterstitialAdapter;

public class VkInterstitialAdapter extends InterstitialAdapter {
    InterstitialAd interstitialAd;
    AdRequest config;
    String adId;

    /**
     * Set only by VkInterstitialListener.onLoad and never reset here, so readiness also depends on
     * interstitialAd being non-null.
     */
    boolean loaded = false;

    @Override
    public void load(Activity activity, AdConfigItem ad, AdCallbacks.AdEventListener l) {

        ErrorReporter.getInstance().log(activity, "VKInterstitial:load");

        if (activity == null
                || ad == null
                || ad.getRequest() == null
                || l == null) {
            // A missing listener has no way to be told of the failure, so it is the only bad input
            // that throws; any other bad input is reported through onAdLoadFailed.
            if (l == null) {
                throw new IllegalArgumentException("VKInterstitial:Please check MediationListener is right.");
            }
            l.onAdLoadFailed(activity, new AdError("VKInterstitial:Please check params is right."));
            return;
        }

        VkPrivacyHelper.applyConsent (activity);

        config = ad.getRequest();
        try {
            // Stored before parsing, so getName can still show the id when the load fails.
            adId = config.getId();

            // The id must be a numeric slot id such as "123456"; a non-numeric id throws here and
            // is reported below as a load failure.
            interstitialAd = new InterstitialAd(Integer.parseInt(config.getId()), activity.getApplicationContext());
            interstitialAd.setListener(new VkInterstitialListener(this, l, activity));
            interstitialAd.load();
        } catch (Throwable e) {
            if (l != null) {
                l.onAdLoadFailed(activity, new AdError("VKInterstitial:load exception, please check log"));
            }
            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public synchronized boolean isReady() {
        return interstitialAd!= null && loaded;
    }

    @Override
    public synchronized void show(Context context,  ShowResultListener showResultListener) {
        // The result listener always gets an answer: false when no ad is loaded or when show
        // throws.
        boolean result = false;
        try {
            if(interstitialAd != null && loaded) {
                interstitialAd.show ();
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (showResultListener != null) {
            showResultListener.onShowResult(result);
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if(interstitialAd != null) {
                // The listener is detached before the ad is destroyed, so no further events are
                // passed on; setting the field to null makes isReady return false.
                interstitialAd.setListener(null);
                interstitialAd.destroy();
                interstitialAd = null;
            }
            ErrorReporter.getInstance().log(activity, "VKInterstitial:destroy");
        } catch (Throwable e) {
            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public String getName() {
        return "VKInterstitial@" + formatAdId(adId);
    }
}
