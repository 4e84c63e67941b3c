/*
 * An abstract base for chained request setup, where T is the concrete subclass so each setter
 * returns that type for chaining. It holds the URL, headers, params, a tag and a retry count.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求基类
 */
public abstract class DownloadRequest<T extends DownloadRequest> {

    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected Object tag;

    protected int retryCount;

    /** 设置请求的 url */
    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * 添加请求头
     */
    public T addHeader(String key, String value) {
        // The header map is created on first use; LinkedHashMap keeps insertion order, and a
        // repeated key replaces its value.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, value);
        return (T) this;
    }

    /** Builds the request; its call is run with enqueue. */
    public abstract RequestCall build();

}
