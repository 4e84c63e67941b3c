package unnamed;

// EventBus: clear the focus of the link field
public class ClearFocusEvent {
}
