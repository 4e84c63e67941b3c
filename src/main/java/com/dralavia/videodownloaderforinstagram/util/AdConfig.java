package com.dralavia.videodownloaderforinstagram.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.AdConfigUtil;

/**
 * Build switches of the app and opening of links (Play Store links in the Play Store app).
 */
public class AdConfig {

    /** This build asks users to rate it. */
    private static final boolean RATE_ALLOWED = true;
    /** This build offers the "remove ads" purchase. */
    private static final boolean REMOVE_AD_ENABLED = true;

    private static AdConfig instance;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public static boolean isRateAllowed() {
        return RATE_ALLOWED;
    }

    public static boolean isRemoveAdEnabled() {
        return REMOVE_AD_ENABLED;
    }

    /** The exit ad is switched on in the configuration. */
    public boolean shouldShowExitAd(Context context) {
        return AdConfigUtil.getBoolean(context, "is_show_exit_ad", true);
    }

    /** Opens a link; Play Store links go to the Play Store app when it is there, else to a browser. */
    public void openUrl(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (url.startsWith("https://play.google.com/") || url.startsWith("market://")) {
            Intent market = new Intent(intent);
            market.setPackage("com.android.vending");
            try {
                context.startActivity(market);
                return;
            } catch (ActivityNotFoundException e) {
                // no Play Store app: open it in a browser
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
