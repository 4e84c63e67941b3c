/*
 * Acts as the process-wide uncaught-exception handler. It bumps a crash counter in the "Global"
 * preferences and may call EventLogger.init or switch off analytics and Fabric flags in User,
 * depending on the exception class, message, thread name and stack frames. It then hands the crash
 * to whichever handler was the default when it was constructed. The constructor also stores a
 * random id once, the first time no "anr_uuid" is saved.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralavia.videodownloaderforinstagram.vo.User;

import java.util.Random;

public class CrashGuard implements Thread.UncaughtExceptionHandler {

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashGuard(Context context) {
        this.context = context;
        // Captured once here, so the guard must be built before it is installed as the default
        // handler; otherwise this field would point at the guard itself and uncaughtException
        // would recurse.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // An empty string is the getString fallback, meaning no id has been stored yet; the id
        // saved is the decimal text of a random long.
        if (getAnrUuid(context).equals("")) {
            setAnrUuid(context, "" + new Random().nextLong());
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    public static String getAnrUuid(Context context) {
        return getPrefs(context).getString("anr_uuid", "");
    }

    public int getAnrTracker(Context context) {
        return getPrefs(context).getInt("anr_tracker", 0);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Example: with no stored value (0) the counter becomes 1000; a stored 1000 becomes 1001.
        // Any stored value below 1000 restarts at 1000.
        int i = getAnrTracker(context);
        if (i >= 1000) {
            i += 1;
        } else {
            i = 1000;
        }
        setAnrTracker(context, i);
        StackTraceElement[] elements = e.getStackTrace();
        String exceptionName = "";
        if (e.getClass() != null) {
            exceptionName += e.getClass().getName();
        }

        // EventLogger.init runs once for each matching frame, so a trace with several matching
        // frames calls it several times.
        if (exceptionName.equals("java.lang.NullPointerException")
                || exceptionName.equals("java.lang.IllegalArgumentException")) {
            for (StackTraceElement element : elements) {
                if (("" + element.getClassName()).contains("zo")
                        && element.getMethodName().equals("a")
                        && element.getLineNumber() == 172) {
                    EventLogger.init(context);
                }

                if (("" + element.getClassName()).contains("android.webkit.WebViewClassic")) {
                    EventLogger.init(context);
                }
                if (("" + element.getClassName()).contains("com.google.android.gms.ads")) {
                    EventLogger.init(context);
                }
                if (("" + element.getClassName()).contains("com.android.webview.chromium")) {
                    EventLogger.init(context);
                }
            }
        } else if (exceptionName.equals("java.lang.SecurityException")) {
            String message = "";
            if (e.getMessage() != null) {
                message = "" + e.getMessage();
            }
            if (message.contains("READ_GSERVICES")) {
                EventLogger.init(context);
            }
            // Each matching frame rewrites and saves the same User flags, so repeats only refresh
            // the error timestamp.
            for (StackTraceElement element : elements) {
                if (("" + element.getClassName()).contains("com.google.android.gms.analytics")) {
                    User.getInstance(context).setEnableGa(false);
                    User.getInstance(context).setGaErrorTime(System.currentTimeMillis());
                    User.getInstance(context).save(context);
                }

            }
        }
        // This check and the thread-name and Fabric checks below run for every exception class,
        // not just the classes matched above.
        String errorMsg = "";
        if (e.getMessage() != null) {
            errorMsg = "" + e.getMessage();
        }
        if (errorMsg.contains("Cannot load WebView")) {
            EventLogger.init(context);
        }

        String name = "";
        if (t.getName() != null) {
            name = t.getName();
        }
        if (name.contains("AdWorker")) {
            EventLogger.init(context);
        }
        for (StackTraceElement element : elements) {
            if (("" + element.getClassName()).contains("com.crashlytics.android")
                    || ("" + element.getClassName()).contains("io.fabric.sdk.android")) {
                User.getInstance(context).setEnableFabric(false);
                User.getInstance(context).setFabricErrorTime(System.currentTimeMillis());
                User.getInstance(context).save(context);
            }
        }
        // Passing the crash on keeps the platform's normal crash handling after the bookkeeping
        // above.
        defaultHandler.uncaughtException(t, e);
    }

    public static void setAnrUuid(Context context, String str) {
        // apply writes in the background, which is enough here because this runs at construction,
        // not during a crash.
        getPrefs(context).edit().putString("anr_uuid", str).apply();
    }

    public void setAnrTracker(Context context, int i) {
        // commit writes synchronously, so the counter is on disk before uncaughtException forwards
        // the crash and the process can end.
        getPrefs(context).edit().putInt("anr_tracker", i).commit();
    }
}
