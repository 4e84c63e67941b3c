/*
 * Reports whether a package is known to the PackageManager, logging the package name when it is
 * not.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String pkg) {
        PackageInfo pi = null;
        // Any Exception or Error from the lookup is swallowed, so pi stays null and the result is
        // false.
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception tr) {
        } catch (Error err) {
        }
        if (pi == null) {
            Log.e("AppUtils", "No:" + pkg);
            return false;
        }
        return true;
    }
}
