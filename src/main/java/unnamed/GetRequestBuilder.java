package unnamed;

import java.util.Map;

import okhttp3.Request;

/** Builds a GET request from the url and headers set on it. */
public class GetRequestBuilder extends DownloadRequestBuilder {

    @Override
    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(builder.build(), 0);
    }
}
