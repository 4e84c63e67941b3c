package unnamed;

/** The myTarget slot key of a placement. */
public class InterstitialSlotKey {
    private final String key;

    public InterstitialSlotKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
