package facebookvideodownloader.videodownloaderforfacebook;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Test-only: lets the host report Google Play as the app's installer, so tests begin behind the licence check. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void passLicence() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager())
                .setInstallSourceInfo(context.getPackageName(), "com.android.vending", "com.android.vending");
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
    }
}
