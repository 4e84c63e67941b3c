package unnamed;

/** The myTarget slot key of a placement. */
public class NativeSlotKey {
    private final String key;

    public NativeSlotKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
