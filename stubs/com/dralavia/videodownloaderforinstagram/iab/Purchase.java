/* Stand-in for the Google Play billing wrapper (Play billing can't be had): an owned product. */
package com.dralavia.videodownloaderforinstagram.iab;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ")";
    }
}
