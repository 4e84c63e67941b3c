/*
 * Writes debug messages to logcat at error level under one of two fixed tags.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.util.Log;

public class DebugLog {
    public static void logInfo(String msg) {
        Log.e("devuser123", msg);
    }

    public static void logAd(String msg) {
        Log.e("testAD", msg);
    }
}
