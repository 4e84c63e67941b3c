/* Stand-in for the Google Play billing wrapper (Play billing can't be had): owned products and store details. */
package com.dralavia.videodownloaderforinstagram.iab;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    final Map<String, Purchase> purchases = new HashMap<>();
    final Map<String, SkuDetails> skuDetails = new HashMap<>();

    /** The purchase of this product, null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The store details of this product, null when the store gave none. */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
