package com.dralavia.videodownloaderforinstagram.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Before Android O: the background service that keeps the app (and FileDownloader's service) alive while the
 * main screen is away. {@code visible} is true while the link page is shown.
 */
public class FloatWindowService extends Service {
    public static boolean isRunning;
    public static boolean visible;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        FileDownloader.setup(getApplicationContext());
        FileDownloader.getImpl().bindService();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }
}
