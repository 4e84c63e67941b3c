package unnamed;

// EventBus: reopen the app with a link (EmptyActivity extra "fromLink")
public class OpenLinkEvent {
    public final String link;

    public OpenLinkEvent(String link) {
        this.link = link;
    }
}
