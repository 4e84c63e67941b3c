package unnamed;

import com.dralavia.videodownloaderforinstagram.App;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

/** The player's event and failure logging, passed to the app's analytics. */
public class EventLogger {
    public static void logEvent(String category, String action) {
        AnalyticsUtil.logEvent(App.getInstance(), category, action);
    }

    public static void logFailure(String category, String action) {
        AnalyticsUtil.logEventWithParam(App.getInstance(), category, action, "failure");
    }
}
