package unnamed;

/** EventBus event: the player's control panel was shown or hidden. */
public class PanelVisibleEvent {
    public final boolean visible;

    public PanelVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
