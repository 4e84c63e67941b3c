package unnamed;

// EventBus: a download was started from the link page
public class DownloadStartedEvent {
}
