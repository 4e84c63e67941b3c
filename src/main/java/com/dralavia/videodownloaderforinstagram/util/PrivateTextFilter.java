/*
 * Tells whether text contains any word from a configurable list. The list is a JSON array of
 * strings read from remote config, with a built-in default, and is cached after the first
 * non-empty load.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import unnamed.AdConfigUtil;
import unnamed.ErrorReporter;

public class PrivateTextFilter {

    private static String privateList = "";

    private static String loadPrivateList(Context context) {
        // An empty cached value is fetched again on each call, so only a non-empty list stays
        // cached.
        if (TextUtils.isEmpty(privateList)) {
            privateList = AdConfigUtil.getString(context, "private_list", "[\"<u>Notice</u>\",\"img _7nyv img _2sxw\"]");
        }
        return privateList;
    }

    public static boolean containsPrivateWord(Context context, String text) {
        String privateValue = loadPrivateList(context);
        boolean result = false;
        try {
            // Null context, empty text or an empty list gives false without parsing.
            if (context != null
                    && !TextUtils.isEmpty(text)
                    && !TextUtils.isEmpty(privateValue)) {
                JSONArray jsonArray = new JSONArray(privateValue);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String item = jsonArray.getString(i);
                    // Empty entries are skipped, since every string contains the empty string; for
                    // example, the list ["", "ab"] matches "xaby" only through "ab".
                    if (!TextUtils.isEmpty(item) && text.contains(item)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return result;
    }

}
