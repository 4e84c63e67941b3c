package unnamed;

/** EventBus event: auto-rotate switched on or off for the preview players. */
public class AutoRotateEvent {
    public final boolean autoRotate;

    public AutoRotateEvent(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }
}
