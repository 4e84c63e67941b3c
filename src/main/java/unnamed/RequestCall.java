/*
 * Wraps one prepared OkHttp request and its id. enqueue runs the request on
 * DownloadClientFactory's client; the callback parses the body on OkHttp's thread, and then
 * onResponse or onError is posted to the main thread with the same id.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** A built request: enqueue runs it on the shared OkHttp client and reports to the callback on the main thread. */
public class RequestCall {
    private final Request request;
    private final int id;

    RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void enqueue(final StringResponseCallback callback) {
        // Calls are posted to the main looper so the callback's onResponse and onError can update
        // views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        DownloadClientFactory.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The parsed value is cast to String when onResponse runs. A parse exception,
                    // such as the IllegalStateException from a failed body read, is reported
                    // through onError instead.
                    final Object result = callback.parseNetworkResponse(response, id);
                    mainHandler.post(() -> callback.onResponse((String) result, id));
                } catch (final Exception e) {
                    mainHandler.post(() -> callback.onError(call, e, id));
                } finally {
                    // The response is closed after parsing whether or not the parse succeeded.
                    response.close();
                }
            }
        });
    }
}
