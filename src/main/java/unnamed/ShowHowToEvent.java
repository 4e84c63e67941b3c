package unnamed;

/** Asks for the how-to guide: type 0 is the link page's, 1 the Facebook tab's. */
public class ShowHowToEvent {
    public int type;

    public ShowHowToEvent(int type) {
        this.type = type;
    }
}
