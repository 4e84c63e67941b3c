package unnamed;

// EventBus: the current download changed: refresh the link page's post
public class DownloadChangedEvent {
}
