package unnamed;

/** An ad unit id together with the ids used for the Hong Kong and Singapore accounts. */
public class BannerAdUnit {
    private final String adId;
    private final String hkId;
    private final String sgId;

    public BannerAdUnit(String adId, String hkId, String sgId) {
        this.adId = adId;
        this.hkId = hkId;
        this.sgId = sgId;
    }

    public String getAdId() {
        return adId;
    }

    public String getHkId() {
        return hkId;
    }

    public String getSgId() {
        return sgId;
    }
}
