/*
 * Background startup work. It initialises crash reporting only when the user setting enables it.
 * It then builds an OkHttp client with 20-second connect and read timeouts and retry on connection
 * failure, and passes it to DownloadClientFactory. Each step has its own try block, so a failure
 * in one does not skip the other.
 */
package com.dralavia.videodownloaderforinstagram;

import com.crashlytics.android.Crashlytics;
import com.dralavia.videodownloaderforinstagram.vo.User;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.CrashReportInitializer;
import unnamed.DownloadClientFactory;

class StartupThread extends Thread {

    final App app;

    StartupThread(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        try {
            if (User.getInstance(app).isEnableFabric()) {
                CrashReportInitializer.init(app, new Crashlytics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
            builder.readTimeout(20000, TimeUnit.MILLISECONDS);

            builder.retryOnConnectionFailure(true);

            DownloadClientFactory.setClient(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
