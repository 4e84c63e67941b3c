package unnamed;

/** The Ad Exchange unit ids added to the main native and interstitial placements. */
public class AdxIdProvider {
    private static final String NATIVE_ADX_ID = "YOUR_ADX_NATIVE_AD_UNIT_ID";
    private static final String INTERSTITIAL_ADX_ID = "YOUR_ADX_INTERSTITIAL_AD_UNIT_ID";

    public static String getNativeAdxId() {
        return NATIVE_ADX_ID;
    }

    public static String getInterstitialAdxId() {
        return INTERSTITIAL_ADX_ID;
    }
}
