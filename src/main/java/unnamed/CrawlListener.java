package unnamed;

// Result of resolving a Facebook video's download link (CrawlScheduler): the link, or none found
public interface CrawlListener {
    void onDownloadLink(String url);

    void empty();
}
