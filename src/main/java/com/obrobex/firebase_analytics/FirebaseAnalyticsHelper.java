/*
 * Sends Firebase Analytics events behind two switches: a remote enable_FBA flag that is read once
 * and cached for the life of the process, and an optional caller-supplied gate that is checked on
 * every call. logSelectContent and outside callers all pass through logEvent, which packs parallel
 * name and value arrays into a Bundle and hands it to FirebaseAnalytics.
 */
package com.obrobex.firebase_analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import unnamed.AdConfigUtil;

public class FirebaseAnalyticsHelper {

    // Cached result of the remote "enable_FBA" switch
    private static Boolean enabled;

    /**
     * Lets the host app veto single events; when canLog returns false the event is dropped without
     * any error.
     */
    public interface LogGate {
        boolean canLog();
    }

    private static LogGate gate;

    public static void setGate(LogGate g) {
        gate = g;
    }

    public static void logSelectContent(Context context, String type, String id) {
        logEvent(context, FirebaseAnalytics.Event.SELECT_CONTENT,
                new String[]{FirebaseAnalytics.Param.CONTENT_TYPE, FirebaseAnalytics.Param.ITEM_ID},
                new String[]{type, id});
    }

    public static void logEvent(Context context, String eventName, String[] paramNames, Object[] paramValues) {

        if (context == null) {
            return;
        }

        // The flag is read only on the first call that has a non-null context, so later changes to
        // the config are not seen.
        if (enabled == null) {
            enabled = isEnabled(context);
        }

        if (!enabled) {
            return;
        }

        if (gate != null && !gate.canLog()) {
            return;
        }

        try {
            Bundle bundle = new Bundle();
            // Names and values are matched by index, and only String and Long values are kept; for
            // example, an Integer 5 records the event without that parameter.
            if (paramNames != null && paramValues != null) {
                for (int i = 0; i < paramNames.length; i++) {
                    if (paramValues[i] instanceof String) {
                        bundle.putString(paramNames[i], (String) paramValues[i]);
                    } else if (paramValues[i] instanceof Long) {
                        bundle.putLong(paramNames[i], (Long) paramValues[i]);
                    }
                }
            }
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Defaults to enabled: a null context, an empty config string, a missing key or a parse error
     * all return true, and only an enable_FBA value other than 1, such as {"enable_FBA":0},
     * returns false.
     */
    public static boolean isEnabled(Context context) {

        if (context == null) {
            return true;
        }

        String json = AdConfigUtil.getConfigJson(context);

        if (!json.equals("")) {

            try {
                JSONObject object = new JSONObject(json);

                if (object.has("enable_FBA")) {
                    return object.getInt("enable_FBA") == 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return true;
    }
}
