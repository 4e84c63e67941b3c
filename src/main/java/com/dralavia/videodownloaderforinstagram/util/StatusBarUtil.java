/*
 * Reads and sets a window's status bar colour, which takes effect only on API 21 and later.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/** Status bar colour of a screen (Android 5.0 and later). */
public class StatusBarUtil {

    public static boolean hasStatusBarColor(Activity activity) {
        // Below API 21 it answers true, so callers treat older devices as already coloured.
        return Build.VERSION.SDK_INT < 21 || activity.getWindow().getStatusBarColor() != Color.TRANSPARENT;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Without this flag the window does not draw the status bar background, and the colour
            // set below would not show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
