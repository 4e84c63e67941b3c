package unnamed;

// EventBus: check the link (or the screen that asks) again on the link page
public class UrlCheckEvent {
    public final String url;

    public UrlCheckEvent(String url) {
        this.url = url;
    }
}
