package facebookvideodownloader.videodownloaderforfacebook;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * Test-only: lets the host report Google Play as the app's installer, so tests begin behind the licence check, and
 * gives each test the EventBus of a fresh process.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void passLicence() {
        try {
            // Robolectric drops the main looper's messages between tests, and with them a delivery that the last
            // test's EventBus had pending: that bus would never deliver to the main thread again
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager())
                .setInstallSourceInfo(context.getPackageName(), "com.android.vending", "com.android.vending");
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
    }
}
