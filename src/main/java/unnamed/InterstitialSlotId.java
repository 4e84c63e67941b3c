package unnamed;

/** A numeric myTarget slot id, kept as text. */
public class InterstitialSlotId {
    private final String id;

    public InterstitialSlotId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
