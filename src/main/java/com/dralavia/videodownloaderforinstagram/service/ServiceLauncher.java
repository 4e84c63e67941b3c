package com.dralavia.videodownloaderforinstagram.service;

import android.app.Activity;
import android.content.Intent;

/** Starts the background FloatWindowService (before Android O) when a link is handled while the app is away. */
public class ServiceLauncher {
    private static ServiceLauncher instance;

    public static synchronized ServiceLauncher getInstance() {
        if (instance == null) {
            instance = new ServiceLauncher();
        }
        return instance;
    }

    public void start(Activity activity) {
        if (activity == null || FloatWindowService.isRunning) {
            return;
        }
        activity.startService(new Intent(activity, FloatWindowService.class));
    }
}
