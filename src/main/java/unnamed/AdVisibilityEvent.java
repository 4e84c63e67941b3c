package unnamed;

// EventBus: an ad's state changed (state/type 2 = loaded; visibility = View visibility of the ad)
public class AdVisibilityEvent {
    public final int state;
    public final int type;
    public final int visibility;

    public AdVisibilityEvent(int state) {
        this.state = state;
        this.type = state;
        this.visibility = state;
    }
}
