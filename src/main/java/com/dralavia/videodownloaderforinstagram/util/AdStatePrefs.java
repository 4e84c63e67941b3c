/*
 * Wraps the "app_state" SharedPreferences file in typed getters and setters for the rate state, ad
 * counters, launch count, how-to flag and saved version. Each setter writes with apply(), so the
 * new value can be read at once and is saved to disk in the background. A getter returns 0 for a
 * key that was never written, or true for the how-to flag. setProgress and setRateState write the
 * same "rate_state" key.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App, ad and rate state kept in SharedPreferences.
 */
public class AdStatePrefs {

    /** Rate state meaning "rated, never ask again". */
    public static final int RATED = 100;

    private final SharedPreferences prefs;

    public static SharedPreferences getPreferences(Context context) {
        // The application context means any context passed in opens the same file. The method is
        // static so other code can read the file without an instance.
        return context.getApplicationContext().getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public AdStatePrefs(Context context) {
        prefs = getPreferences(context);
    }

    public int getRateState() {
        // 0 means the rate flow has never been set; RATED (100) means the user is never asked
        // again.
        return prefs.getInt("rate_state", 0);
    }

    public void setRateState(int state) {
        prefs.edit().putInt("rate_state", state).apply();
    }

    /** The rate flow's progress is the rate state. */
    public void setProgress(int progress) {
        setRateState(progress);
    }

    /** Native card ads shown so far. */
    public int getCardCount() {
        return prefs.getInt("card_count", 0);
    }

    /** Full-screen ads shown so far. */
    public int getFullCount() {
        return prefs.getInt("full_count", 0);
    }

    public void setAdState(int state) {
        prefs.edit().putInt("ad_state", state).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launch_count", count).apply();
    }

    public boolean isShowHowTo() {
        return prefs.getBoolean("show_how_to", true);
    }

    public void setShowHowTo(boolean show) {
        prefs.edit().putBoolean("show_how_to", show).apply();
    }

    public int getSavedVersion() {
        return prefs.getInt("saved_version", 0);
    }

    public void setSavedVersion(int version) {
        prefs.edit().putInt("saved_version", version).apply();
    }
}
