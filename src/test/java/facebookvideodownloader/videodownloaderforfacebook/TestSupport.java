package facebookvideodownloader.videodownloaderforfacebook;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.vo.User;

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

    /** Sets a static field: statics outlive a test's app. */
    public static void resetStatic(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new User singleton read from this test's app now, before a thread the last test left reads its own app's user back in. */
    public static void freshUser(Context app) {
        resetStatic(User.class, "user", null);
        User.getInstance(app);
    }

    public static void passLicence() {
        // Robolectric drops the main looper's messages between tests, and with them a delivery that the last
        // test's EventBus had pending: that bus would never deliver to the main thread again
        resetStatic(EventBus.class, "defaultInstance", null);
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager())
                .setInstallSourceInfo(context.getPackageName(), "com.android.vending", "com.android.vending");
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
    }
}
