package unnamed;

// EventBus: a history item was removed: recheck the empty list
public class EmptyListEvent {
}
