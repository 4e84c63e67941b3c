/*
 * Static helpers for short feedback. Toasts use the application instance and so need no activity;
 * snackbars attach to the given view, last the long duration and carry one action.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.App;
import com.google.android.material.snackbar.Snackbar;

/** Short messages: a toast, or a snackbar with one action. */
public class MessageUtil {

    public static void showToast(int res) {
        Toast.makeText(App.getInstance(), res, Toast.LENGTH_SHORT).show();
    }

    public static Snackbar showSnackbar(View view, int msgRes, String action, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(view, msgRes, Snackbar.LENGTH_LONG);
        snackbar.setAction(action, listener);
        snackbar.show();
        return snackbar;
    }
}
