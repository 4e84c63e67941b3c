package unnamed;

// EventBus: show or hide the red dot on "share app" in the drawer
public class ShareAppRedEvent {
    public boolean show;

    public ShareAppRedEvent(boolean show) {
        this.show = show;
    }
}
