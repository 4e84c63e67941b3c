package unnamed;

// What the download confirm dialog offers to download: its link
public class DownloadItem {
    public final String url;

    public DownloadItem(String url) {
        this.url = url;
    }
}
