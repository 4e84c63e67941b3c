package unnamed;

/** A numeric myTarget slot id, kept as text. */
public class NativeSlotId {
    private final String id;

    public NativeSlotId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
