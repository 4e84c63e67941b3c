package com.obrobex.baseadlib;

import android.app.Application;
import android.content.Context;

import com.obrobex.admob.AdmobHelper;
import com.obrobex.vk.VkPrivacyHelper;

import unnamed.AdConfigUtil;

/** Entry point of the ad library: starts the ad networks and says whether ads are switched off. */
public class BaseAdConfig {

    public static void init(Application application) {
        AdmobHelper.initialize(application);
        VkPrivacyHelper.applyConsent(application);
    }

    /** Ads are switched off for this install by the configuration's "disable_ad" switch. */
    public static boolean isDisabled(Context context) {
        return AdConfigUtil.getBoolean(context, "disable_ad", false);
    }
}
