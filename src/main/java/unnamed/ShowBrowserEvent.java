package unnamed;

/** Asks the Facebook tab to show its browser panel. */
public class ShowBrowserEvent {
}
