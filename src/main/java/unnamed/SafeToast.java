package unnamed;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A Toast for Android 7.1 (API 25), where showing a toast after its window token is gone throws
 * BadTokenException: the failure is caught instead of crashing the app.
 */
public class SafeToast {
    private final Toast toast;

    private SafeToast(Toast toast) {
        this.toast = toast;
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(Toast.makeText(context, text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        try {
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
