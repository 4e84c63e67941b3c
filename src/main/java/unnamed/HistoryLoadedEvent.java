package unnamed;

// EventBus: the history/unfinished downloads changed
public class HistoryLoadedEvent {
}
