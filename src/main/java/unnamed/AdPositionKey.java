package unnamed;

/** The name of an ad placement; the remote order of its sources is stored under it. */
public class AdPositionKey {
    private final String key;

    public AdPositionKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
