package unnamed;

/** EventBus event: close the multi-file preview. */
public class FinishMultiPreEvent {
}
