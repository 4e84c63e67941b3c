/*
 * Sets the window up for playback in two steps. prepare keeps the screen on and, from API 28, lets
 * content extend into short-edge cutouts. apply lays the content out behind the status and
 * navigation bars.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Sets the window up for playback: full screen over a display cutout, screen kept on. */
public class PlayerDisplay {

    private final Activity activity;

    public PlayerDisplay(Activity activity) {
        this.activity = activity;
    }

    public void prepare() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // layoutInDisplayCutoutMode exists only from API 28, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    public void apply() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // These are layout flags only: the content is placed as if the bars were gone, but the
        // bars themselves are not hidden here.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
