package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import unnamed.FileAgeCleanStrategy;
import unnamed.FileLogger;
import unnamed.LogConfig;
import unnamed.LogFilePrinter;
import unnamed.PatternFormatter;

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

    public void logException(Throwable e) {
        try {
            Crashlytics.logException(e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    public static synchronized void log(Context context, String msg) {
        try {
            if (AbTestUtil.isLogEnabled(context)) {
                initLogger(context);
                FileLogger.log(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private static void initLogger(Context context) {
        if (!initialized) {
            LogConfig configuration = new LogConfig.Builder().tag("i").build();
            LogFilePrinter.Builder factoryBuilder = new LogFilePrinter.Builder(StorageUtil.getCrashDir(context));
            factoryBuilder.fileNameGenerator(new CrashLogConfig());
            factoryBuilder.cleanStrategy(new FileAgeCleanStrategy(3 * 24 * 60 * 60 * 1000L));
            factoryBuilder.flattener(new PatternFormatter("{d yyyy-MM-dd HH:mm:ss.SSS} {l}/{t}: {m}"));
            FileLogger.init(configuration, factoryBuilder.build());
        }
        initialized = true;
    }
}
