/*
 * Process-wide setup, run in a fixed order. It stores itself as the static instance and
 * initialises ad config and startup helpers. It then applies the saved language, configures the
 * file downloader and replaces the VM policy. Next it starts StartupThread for background setup,
 * records the first open time and installs a crash handler. Last, it gates analytics on ad state
 * and registers ActivityTracker, which keeps currentActivity current for getCurrentActivity.
 */
package com.dralavia.videodownloaderforinstagram;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;
import com.dralavia.videodownloaderforinstagram.util.CrashGuard;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.LanguageUtil;
import com.dralavia.videodownloaderforinstagram.util.PreferenceUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;
import com.obrobex.baseadlib.BaseAdConfig;
import com.obrobex.firebase_analytics.FirebaseAnalyticsHelper;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.AppInitializer;
import unnamed.DownloadConnectionCreator;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Written only by ActivityTracker; it is null before any activity is created and after the
     * tracked one is destroyed.
     */
    Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        BaseAdConfig.init(this);
        AppInitializer.init(getApplicationContext());

        // A missing preference yields -1, which is passed on unchanged to LanguageUtil.
        LanguageUtil.setLanguage(this, PreferenceUtil.getInt2(this, "langage_index", -1));

        try {
            // From Oreo on, the downloader runs as a foreground service, so it needs a
            // notification on the "Downloader" channel with id 1001; tapping it opens
            // MainActivity.
            if (DownloadHelper.isOreoOrLater()) {
                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Downloader");
                builder.setContent(contentView);
                builder.setSmallIcon(R.drawable.ic_file_download_white_24dp);
                builder.setContentText(getString(R.string.downloading));
                builder.setContentTitle(getString(R.string.video_downloader_title));
                builder.setContentIntent(PendingIntent
                        .getActivity(this, 0,
                                new Intent(this, MainActivity.class),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                Notification notification = builder.build();

                ForegroundServiceConfig.Builder builder1 = new ForegroundServiceConfig.Builder();

                builder1.notification(notification);

                builder1.notificationId(1001);
                builder1.notificationChannelId("Downloader");

                builder1.notificationChannelName("DownloaderService");
                builder1.needRecreateChannelId(true);

                ForegroundServiceConfig serviceConfig = builder1.build();

                // The custom maker takes effect only when commit is called, after both the
                // connection creator and the foreground config are set.
                DownloadMgrInitialParams.InitCustomMaker config = FileDownloader.setupOnApplicationOnCreate(this);
                config.connectionCreator(new DownloadConnectionCreator());
                config.foregroundServiceConfig(serviceConfig);
                config.commit();
            } else {
                FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(new DownloadConnectionCreator());
            }
        } catch (Exception e) {
            // If any step above throws, the downloader is still set up with default settings, so
            // later download calls find an initialised instance.
            FileDownloader.setup(getApplicationContext());
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Replaces the process VM policy with one that only detects file URI exposure and sets
            // no penalty of its own.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }

        // Crash reporting and HTTP client setup run on StartupThread so they do not hold up
        // onCreate.
        new StartupThread(this).start();
        // A first-open time of zero means it was never recorded, so it is set once and saved;
        // later launches leave it as is.
        if (User.getInstance(this).getFirstOpenAppTime() == 0) {
            User.getInstance(this).setFirstOpenAppTime(System.currentTimeMillis());
            User.getInstance(this).save(this);
        }

        try {
            CrashGuard crashHandler = new CrashGuard(this);
            // Both Exception and Error are caught, so a failure while installing the crash handler
            // cannot abort the rest of onCreate.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        } catch (Exception e) {
            e.printStackTrace();

        } catch (Error e) {
            e.printStackTrace();
        }
        FirebaseAnalyticsHelper.setGate(new AdShowCheck(this));
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Frees Glide's in-memory image cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
