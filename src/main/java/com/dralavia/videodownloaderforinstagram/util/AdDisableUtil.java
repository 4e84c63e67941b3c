package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;

import com.obrobex.baseadlib.BaseAdConfig;

/** Whether ads are switched off for this install (the ad library's switch). */
public class AdDisableUtil {
    public static boolean isAdDisabled(Context context) {
        return BaseAdConfig.isDisabled(context);
    }
}
