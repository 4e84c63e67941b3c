package unnamed;

// The same result as CrawlListener, under the name the link page's callback uses
public interface ResultListener extends CrawlListener {
    void onResult(String url);

    @Override
    default void onDownloadLink(String url) {
        onResult(url);
    }
}
