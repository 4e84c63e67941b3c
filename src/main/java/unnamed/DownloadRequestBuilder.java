package unnamed;

/** A request being set up (url, headers) before it is built. */
public abstract class DownloadRequestBuilder extends DownloadRequest<DownloadRequestBuilder> {

    public DownloadRequestBuilder url(String url) {
        return setUrl(url);
    }
}
