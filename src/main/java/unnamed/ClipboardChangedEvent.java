package unnamed;

// EventBus: the clipboard changed: paste it on the link page
public class ClipboardChangedEvent {
}
