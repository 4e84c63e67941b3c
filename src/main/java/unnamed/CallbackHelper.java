/*
 * Wraps a callback in a Runnable posted to a Handler on the main looper, so it runs later on the
 * UI thread, even when post is called from there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs a callback on the main thread. */
public class CallbackHelper {

    public interface Callback {
        void onCallback();
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback();
            }
        });
    }
}
