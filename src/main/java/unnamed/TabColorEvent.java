package unnamed;

// EventBus: colour the link tab as selected (true) or not (false)
public class TabColorEvent {
    public Boolean selected;

    public TabColorEvent(Boolean selected) {
        this.selected = selected;
    }
}
