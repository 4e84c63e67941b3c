package unnamed;

/** EventBus event: close the open preview screen. */
public class ClosePreviewEvent {
}
