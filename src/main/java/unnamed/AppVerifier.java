package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * The app's licence check: the app counts as verified only when the system reports Google Play's store
 * as the installer of this package.
 */
public class AppVerifier {
    private static final String PLAY_STORE = "com.android.vending";

    public static boolean isVerified(Activity activity) {
        String installer = null;
        try {
            PackageManager pm = activity.getPackageManager();
            if (Build.VERSION.SDK_INT >= 30) {
                installer = pm.getInstallSourceInfo(activity.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(activity.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PLAY_STORE.equals(installer);
    }

    public static void onVerifyFailed(Activity activity) {
        Toast.makeText(activity.getApplicationContext(), R.string.app_not_verified, Toast.LENGTH_LONG).show();
    }
}
