/*
 * Sends analytics events to Firebase through FirebaseAnalyticsHelper with two fixed parameters,
 * action and label. Events go out only when a context is given and the user's GA switch
 * (User.isEnableGa) is on. Every logEvent and logEventWithParam overload ends in the four-argument
 * logEventWithParam. logEventAndMark also writes a line through LogManager. reportException sends
 * the throwable to ErrorReporter before logging an "exception" event.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.vo.User;
import com.obrobex.firebase_analytics.FirebaseAnalyticsHelper;
import com.obrobex.firebase_analytics.PageViewLogger;

import unnamed.ErrorReporter;

/**
 * Analytics facade: events go to Firebase Analytics while GA is enabled for the user,
 * exceptions go to the crash reporter.
 */
public class AnalyticsUtil {

    /**
     * The parameter names pair by position with the values array built in logEventWithParam.
     */
    private static final String[] PARAMS = {"action", "label"};

    private static boolean isEnabled(Context context) {
        return context != null && User.getInstance(context).isEnableGa();
    }

    /** Logs a page view. */
    public static void logEvent(Context context, String pageName) {
        if (isEnabled(context)) {
            PageViewLogger.logPageView(context, pageName);
        }
    }

    public static void logEvent(Context context, String category, String action) {
        logEventWithParam(context, category, action, "");
    }

    public static void logEventWithParam(Context context, String category, String action) {
        logEventWithParam(context, category, action, "");
    }

    public static void logEventWithParam(Context context, String category, String action, String label) {
        if (isEnabled(context)) {
            // Nulls become "" so the values array never holds null; for example, action "open"
            // with label null logs action "open" and label "".
            FirebaseAnalyticsHelper.logEvent(context, category, PARAMS,
                    new Object[]{action == null ? "" : action, label == null ? "" : label});
        }
    }

    /** Logs the event and marks it in the log file as well. */
    public static void logEventAndMark(Context context, String category, String action, String label) {
        logEventWithParam(context, category, action, label);
        if (context != null) {
            // The log line is written even when GA is off, and is built as "category / action /
            // label", for example "rate us / rated / ".
            LogManager.log(context, category + " / " + action + " / " + label);
        }
    }

    public static void reportException(Context context, String where, Throwable e, boolean fatal) {
        if (context == null || e == null) {
            return;
        }
        // Crash reporting does not check the GA switch; only the final analytics event does, and
        // that event's label is the exception's class name.
        ErrorReporter.getInstance().log(context, where + (fatal ? " (fatal)" : ""));
        ErrorReporter.getInstance().report(context, e);
        logEventWithParam(context, "exception", where, e.getClass().getName());
    }

    public static void logException(Context context, String where, Throwable e, boolean fatal) {
        reportException(context, where, e, fatal);
    }

    /** The user went to the store to rate the app. */
    public static void logRateUs(Context context) {
        logEventAndMark(context, "rate us", "rated", "");
    }
}
