package unnamed;

/** Asks the Facebook tab to open a link that needs the logged-in session. */
public class PrivateLinkEvent {
    public String url;

    public PrivateLinkEvent(String url) {
        this.url = url;
    }
}
