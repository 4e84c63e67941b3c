package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a {@link RequestCall}: the body is read on OkHttp's thread by parseNetworkResponse, then
 * onResponse (or onError when the request could not be made) runs on the main thread.
 */
public abstract class StringResponseCallback {

    /** Turns the response into the value handed to onResponse (worker thread). */
    public Object parseNetworkResponse(Response response, int id) {
        return parseResponseString(response, id);
    }

    /** The response body as text. */
    public String parseResponseString(Response response, int id) {
        try {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
