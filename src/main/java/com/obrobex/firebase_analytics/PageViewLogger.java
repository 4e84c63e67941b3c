/*
 * Records a screen view as a select_content event with content type "PV" and the screen name as
 * the item id.
 */
package com.obrobex.firebase_analytics;

import android.content.Context;

public class PageViewLogger {

    public static void logPageView(Context context, String name) {
        FirebaseAnalyticsHelper.logSelectContent(context, "PV", name);
    }

}
