/*
 * Passes a category and action pair to AnalyticsUtil.logEventWithParam unchanged.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;

class IabLogger {
    public static void log(Context context, String category, String action){
        AnalyticsUtil.logEventWithParam(context, category, action);
    }
}
