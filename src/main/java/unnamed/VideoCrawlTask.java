/*
 * Runs on a timer thread: fetches the page with its own OkHttp client, then moves to the main
 * thread to evaluate the extract script in a new WebView. A 15-second timeout races against the
 * script's result callback, and deliver makes sure only the first of them reaches the callback. A
 * failed fetch, an empty page, a script result that cannot be parsed or has no links, and the
 * timeout all end in onError. The audio link passed to onParsed is always null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Resolves the download links of a Facebook video: fetches its page and runs the extract script
// (fbdlExtract(html) -> [{resolution, link}], HD first) in a WebView; reports the links or an error
public class VideoCrawlTask extends TimerTask {
    private static final long SCRIPT_TIMEOUT_MS = 15000L;

    private final Context context;
    private final String url;
    private final String extractJs;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean delivered;

    public interface Callback {
        void onParsed(ArrayList<VideoCrawInfo> infos, VideoLinkInfo audioLink);

        void onError();
    }

    public VideoCrawlTask(Context context, String url, String extractJs, Callback callback) {
        this.context = context;
        this.url = url;
        this.extractJs = extractJs;
        this.callback = callback;
    }

    @Override
    public void run() {
        final String html;
        try {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-successful response or a missing body becomes an empty string, which the
                // check below treats as an error.
                html = response.isSuccessful() && response.body() != null ? response.body().string() : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            deliver(null);
            return;
        }
        if (TextUtils.isEmpty(html)) {
            deliver(null);
            return;
        }
        // The WebView is created and used on the main thread, so the extraction is posted there.
        mainHandler.post(() -> extract(html));
    }

    private void extract(String html) {
        final WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        final Runnable timeout = () -> {
            webView.destroy();
            deliver(null);
        };
        // If the script never calls back, this destroys the WebView and reports an error after 15
        // seconds.
        mainHandler.postDelayed(timeout, SCRIPT_TIMEOUT_MS);
        // JSONObject.quote turns the whole page into one JavaScript string literal, so it reaches
        // fbdlExtract as a single argument.
        webView.evaluateJavascript(extractJs + "\nfbdlExtract(" + JSONObject.quote(html) + ");", value -> {
            ArrayList<VideoCrawInfo> infos = new ArrayList<>();
            try {
                // evaluateJavascript hands back the result as JSON. If the script returns a
                // string, it is decoded here and then parsed as an array; if it returns an array,
                // toString serialises it again. A parse failure leaves the list empty, which
                // becomes an error.
                Object json = new JSONTokener(value).nextValue();
                JSONArray links = new JSONArray(json.toString());
                for (int i = 0; i < links.length(); i++) {
                    JSONObject item = links.getJSONObject(i);
                    // Entries without a link are skipped; the resolution may be empty.
                    if (!TextUtils.isEmpty(item.optString("link"))) {
                        infos.add(new VideoCrawInfo(item.optString("resolution"), "mp4", "", item.optString("link"), ""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timeout is removed before the WebView is destroyed, so it cannot destroy the
            // WebView a second time.
            mainHandler.removeCallbacks(timeout);
            webView.destroy();
            deliver(infos.isEmpty() ? null : infos);
        });
    }

    /**
     * Synchronized because the fetch failures report from the timer thread and the rest report
     * from the main thread; the first call sets delivered, and every later call returns without
     * doing anything. The callback runs on whichever thread calls this method.
     */
    private synchronized void deliver(ArrayList<VideoCrawInfo> infos) {
        if (delivered) {
            return;
        }
        delivered = true;
        if (infos == null) {
            callback.onError();
        } else {
            callback.onParsed(infos, null);
        }
    }
}
