package unnamed;

// EventBus: a history item was deleted (url "delAll" = all of them)
public class FileDeletedEvent {
    public final long date;
    public final String url;
    public final String downloadLink;

    public FileDeletedEvent(long date, String url) {
        this.date = date;
        this.url = url;
        this.downloadLink = url;
    }
}
