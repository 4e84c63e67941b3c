/* Stand-in for Crashlytics (not served here): a kit object whose reports are recorded nowhere. */
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
    }
}
