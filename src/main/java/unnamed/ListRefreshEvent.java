package unnamed;

/** EventBus event: the History tab is shown again; close what the list left open. */
public class ListRefreshEvent {
}
