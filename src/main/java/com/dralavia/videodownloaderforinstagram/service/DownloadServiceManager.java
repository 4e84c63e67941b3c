/*
 * Holds one process-wide instance with two separate jobs. It binds FileDownloader's service when
 * it is not yet connected. It also posts a single notification about a private link.
 */
package com.dralavia.videodownloaderforinstagram.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dralavia.videodownloaderforinstagram.App;
import com.liulishuo.filedownloader.FileDownloader;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * From Android O on, the download service stands in for the floating window service: start()
 * binds FileDownloader's service so downloads keep running, and notifyPrivateDownload() tells the
 * user, in a notification, that a private link can't be downloaded.
 */
public class DownloadServiceManager {
    /**
     * The channel id also serves as its user-visible name.
     */
    private static final String CHANNEL = "private_link";
    /**
     * A fixed id, so each new private-link notice replaces the previous one.
     */
    private static final int PRIVATE_NOTIFICATION_ID = 21;
    private static DownloadServiceManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DownloadServiceManager getInstance() {
        if (instance == null) {
            instance = new DownloadServiceManager();
        }
        return instance;
    }

    public void start() {
        // Binds only when not connected, so repeated start calls are harmless.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
        }
    }

    public void notifyPrivateDownload() {
        Context context = App.getInstance();
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Channels exist only from Android O on. Re-creating one with the same id each time is
        // allowed and leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.private_download_other))
                .setAutoCancel(true);
        manager.notify(PRIVATE_NOTIFICATION_ID, builder.build());
    }
}
