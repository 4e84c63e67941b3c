/*
 * Forwards the player's analytics calls to AnalyticsUtil with the app instance as context;
 * trackClick uses the with-param variant but supplies no extra value.
 */
package unnamed;

import com.dralavia.videodownloaderforinstagram.App;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

/** The player's analytics calls, passed to the app's analytics. */
public class EventTracker {
    public static void trackEvent(String category, String action) {
        AnalyticsUtil.logEvent(App.getInstance(), category, action);
    }

    public static void trackClick(String category, String action) {
        AnalyticsUtil.logEventWithParam(App.getInstance(), category, action);
    }
}
