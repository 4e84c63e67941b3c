/* Stand-in for Fabric's start of the Crashlytics kit (crash reporting can't be had here): records nothing. */
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class CrashReportInitializer {

    public static void init(Context context, Crashlytics kit) {
    }
}
