package unnamed;

/** The Facebook module was just chosen for a link: the main screen is rebuilt and opens it. */
public class FacebookTabUrlEvent extends OpenLinkEvent {
    public String link;

    public FacebookTabUrlEvent(String link) {
        super(link);
        this.link = link;
    }
}
