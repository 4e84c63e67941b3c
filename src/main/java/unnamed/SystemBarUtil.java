/*
 * Sets the status bar and navigation bar colours on an activity's window. Each method does nothing
 * when the activity or its window is null, or on Android versions below API 21, where these window
 * calls do not exist.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status and navigation bars (Integer.MIN_VALUE is a half-transparent black). */
public class SystemBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity == null ? null : activity.getWindow();
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            // Without this flag, the window does not draw the bar background, so setStatusBarColor
            // would have no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        Window window = activity == null ? null : activity.getWindow();
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            window.setNavigationBarColor(color);
        }
    }
}
