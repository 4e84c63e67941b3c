/*
 * Pushes the user's ad consent into myTarget before each VK adapter load, and skips the SDK call
 * when the status has not changed since the last push. It also holds the fully qualified names of
 * the four VK adapter classes.
 */
package com.obrobex.vk;

import android.content.Context;

import com.google.ads.consent.ConsentStatus;
import com.my.target.common.MyTargetPrivacy;

import unnamed.AdConfigUtil;

public class VkPrivacyHelper {
    public static final String nativeCardClassName = VkNativeCardAdapter.class.getName();
    public static final String nativeBannerClassName = VkNativeBannerAdapter.class.getName();
    public static final String interstitialClassName = VkInterstitialAdapter.class.getName();
    public static final String videoClassName = VkVideoAdapter.class.getName();

    private static boolean consentApplied = false;
    private static ConsentStatus appliedStatus = null;

    public static void applyConsent (Context context) {

        ConsentStatus status = AdConfigUtil.getConsentStatus(context);
        // Consent is pushed on the first call and again whenever the status changes; for example,
        // PERSONALIZED followed by NON_PERSONALIZED triggers a second push.
        if (!consentApplied || status != appliedStatus) {

            // Only NON_PERSONALIZED withholds consent; every other status, including null, grants
            // it.
            if (status
                    == ConsentStatus.NON_PERSONALIZED) {
                MyTargetPrivacy.setUserConsent(false);
            } else {
                MyTargetPrivacy.setUserConsent(true);
            }

            appliedStatus = status;
            consentApplied = true;
        }

    }
}
