package com.dralavia.videodownloaderforinstagram.iab;

import android.content.Context;

/**
 * Billing constants of this build: the product of "remove ads forever" and the Play licence key.
 */
public class BillingClientFactory {

    private static final String SKU_REMOVE_AD = "remove_ads_forever";

    /** The product id of "remove ads forever". */
    public static String getSku(Context context) {
        return SKU_REMOVE_AD;
    }

    /** The Play licence key that signs purchases: this build has none to give. */
    public static String getPublicKey(Context context) {
        return "";
    }
}
