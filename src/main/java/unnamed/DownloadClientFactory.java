package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Holds the app's OkHttp client (set at start-up) and hands out request builders that use it. */
public class DownloadClientFactory {
    private static OkHttpClient client;

    public static synchronized void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /** A GET request builder. */
    public static DownloadRequestBuilder newBuilder() {
        return new GetRequestBuilder();
    }
}
