package unnamed;

// EventBus: the download of a link was removed
public class DownloadRemovedEvent {
    public final String downloadLink;

    public DownloadRemovedEvent(String downloadLink) {
        this.downloadLink = downloadLink;
    }
}
