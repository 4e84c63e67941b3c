/*
 * Sends non-fatal errors to the log manager's exception log and writes a line for each to the
 * debug log and, when there is a context, to the log file. report(Context, Throwable) is the one
 * path that the string overload and the three aliases all end in.
 */
package unnamed;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.LogManager;

/**
 * Non-fatal error reports: sent to the crash reporter and written to the log file.
 */
public class ErrorReporter {

    private static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void report(Context context, Throwable e) {
        // A null throwable is ignored and nothing is logged.
        if (e == null) {
            return;
        }
        e.printStackTrace();
        LogManager.getInstance().logException(e);
        log(context, e.toString());
    }

    public void report(Context context, String message) {
        // Wrapping the message in an Exception lets it take the same path as a thrown error.
        report(context, new Exception(message));
    }

    public void reportError(Context context, Throwable e) {
        report(context, e);
    }

    public void reportException(Context context, Throwable e) {
        report(context, e);
    }

    public void logException(Context context, Throwable e) {
        report(context, e);
    }

    /** A trace line for the log file. */
    public void log(Context context, String message) {
        DebugLog.logAd(message);
        // Without a context only the debug log gets the line.
        if (context != null) {
            LogManager.log(context, message);
        }
    }
}
