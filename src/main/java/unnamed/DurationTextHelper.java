/*
 * Binds a video's duration text to a TextView. It reads the length with MediaMetadataRetriever on
 * the shared thread pool and caches each formatted result by path, so a path is read again only
 * until one read succeeds. The view's tag holds the path last bound, which stops a late result
 * from landing in a recycled row.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Shows a video file's length ("mm:ss") in a list row; reads it off the main thread and caches it. */
public class DurationTextHelper {
    private final Map<String, String> cache = new HashMap<>();

    public void bindDuration(final TextView textView, final String videoPath) {
        // The tag records which path this view now shows; onPostExecute compares against it.
        textView.setTag(videoPath);
        String known = cache.get(videoPath);
        if (known != null) {
            textView.setText(known);
            return;
        }
        textView.setText("");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // A missing duration gives null; 125000 ms formats as "02:05".
                    return ms == null ? null : format(Long.parseLong(ms));
                } catch (Exception e) {
                    return null;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            protected void onPostExecute(String text) {
                // Failures are not cached, so the next bind of this path reads the file again.
                if (text == null) {
                    return;
                }
                cache.put(videoPath, text);
                if (videoPath.equals(textView.getTag())) {
                    textView.setText(text);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Minutes are not wrapped into hours: 3725000 ms gives 3725 s, shown as "62:05".
     */
    static String format(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
