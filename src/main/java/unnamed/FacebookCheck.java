package unnamed;

import android.content.Context;

// Whether this is the Facebook build of the downloader (its package names Facebook): Facebook is then the default module
public class FacebookCheck {
    public static boolean check(Context context) {
        return context != null && context.getPackageName().toLowerCase().contains("facebook");
    }

    public static boolean isFacebookMode(Context context) {
        return check(context);
    }

    public static boolean isFacebookVersion(Context context) {
        return check(context);
    }

    // whether the Facebook app is installed (the drawer then opens it)
    public static boolean isFacebookAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // the video preview offers the portrait/landscape switch in every flavour
    public static boolean isFullscreenEnabled(Context context) {
        return true;
    }

    // the video preview sizes the video to the screen in every flavour
    public static boolean isResizeDisabled(Context context) {
        return false;
    }
}
