/*
 * Stores ints in the app's private "thirtyDayFit" shared preferences and caches the langage_index
 * value in a static field. setInt refreshes that cache when the key is written; getInt2 reads
 * preferences only while the cache still holds the -100 sentinel, then returns the cached value.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static int languageIndex = -100;

    private static synchronized SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("thirtyDayFit", Context.MODE_PRIVATE);
    }

    public static synchronized void setInt(Context context, String name, int value) {
        if (name.equals("langage_index")) {
            languageIndex = value;
        }
        getPrefs(context).edit().putInt(name, value).apply();
    }

    public static synchronized int getInt2(Context context, String name, int value) {
        if (languageIndex == -100) {
            languageIndex = getPrefs(context).getInt(name, value);
        }
        return languageIndex;
    }
}
