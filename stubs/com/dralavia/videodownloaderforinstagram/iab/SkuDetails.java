/* Stand-in for the Google Play billing wrapper (Play billing can't be had): store details of a product. */
package com.dralavia.videodownloaderforinstagram.iab;

public class SkuDetails {

    private final String price;
    private final long priceAmountMicros;

    public SkuDetails(String price, long priceAmountMicros) {
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
