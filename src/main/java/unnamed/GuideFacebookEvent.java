package unnamed;

// EventBus: show the Facebook guide card on the link page
public class GuideFacebookEvent {
}
