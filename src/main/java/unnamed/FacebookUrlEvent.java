package unnamed;

// EventBus: a Facebook link for the Facebook tab; delivered to its PrivateLinkEvent subscriber
public class FacebookUrlEvent extends PrivateLinkEvent {
    public FacebookUrlEvent(String url) {
        super(url);
    }
}
