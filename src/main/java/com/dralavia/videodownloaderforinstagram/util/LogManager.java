/*
 * Sends exceptions to Crashlytics and, when the A/B test flag enables logging, writes info lines
 * to a file through XLog. log is the entry point for file logging: it sets XLog up on first use,
 * tracked by the static initialized flag. Because log is synchronized and is the only caller of
 * initLogger, two threads cannot set it up twice.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;

public class LogManager {

    private static boolean initialized;

    private static LogManager instance = null;

    private LogManager() {

    }

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Any Throwable from Crashlytics is printed and swallowed, so reporting never throws into the
     * caller.
     */
    public void logException(Throwable e) {
        try {
            Crashlytics.logException(e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    public static synchronized void log(Context context, String msg) {
        try {
            // The flag is checked on every call, so turning it off stops writing even after XLog
            // has been set up.
            if (AbTestUtil.isLogEnabled(context)) {
                initLogger(context);
                XLog.i(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private static void initLogger(Context context) {
        if (!initialized) {
            LogConfiguration configuration = new LogConfiguration.Builder().tag("i").build();
            FilePrinter.Builder factoryBuilder = new FilePrinter.Builder(StorageUtil.getCrashDir(context));
            factoryBuilder.fileNameGenerator(new CrashLogConfig());
            // Log files older than three days are removed: 3 × 24 × 60 × 60 × 1000 = 259,200,000
            // ms.
            factoryBuilder.cleanStrategy(new FileLastModifiedCleanStrategy(3 * 24 * 60 * 60 * 1000L));
            factoryBuilder.flattener(new PatternFlattener("{d yyyy-MM-dd HH:mm:ss.SSS} {l}/{t}: {m}"));
            XLog.init(configuration, factoryBuilder.build());
        }
        initialized = true;
    }
}
