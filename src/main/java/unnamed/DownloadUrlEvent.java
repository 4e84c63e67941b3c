package unnamed;

/** Hands a link to the link page, which loads and parses it. */
public class DownloadUrlEvent {
    public String url;

    public DownloadUrlEvent(String url) {
        this.url = url;
    }
}
