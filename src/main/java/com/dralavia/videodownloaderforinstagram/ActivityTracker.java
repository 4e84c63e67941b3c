/*
 * Keeps App.currentActivity pointing at the latest activity to be created, started or resumed, and
 * clears it when that same activity is destroyed. Pause, stop and save-state events leave it
 * unchanged.
 */
package com.dralavia.videodownloaderforinstagram;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    final App app;

    ActivityTracker(App app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        app.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check stops a late destroy of an older activity from wiping out a newer one
        // that is already stored.
        if (app.currentActivity == activity) app.currentActivity = null;
    }
}
