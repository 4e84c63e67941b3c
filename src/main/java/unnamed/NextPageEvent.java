package unnamed;

/** EventBus event: the current page of a multi-file preview is done; show the next one. */
public class NextPageEvent {
}
