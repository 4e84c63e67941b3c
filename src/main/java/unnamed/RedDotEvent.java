package unnamed;

/** EventBus event: show or clear the "new file" red dot on the History tab. */
public class RedDotEvent {
    public final boolean show;

    public RedDotEvent(boolean show) {
        this.show = show;
    }
}
