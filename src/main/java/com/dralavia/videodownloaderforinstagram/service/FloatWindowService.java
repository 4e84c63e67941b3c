package com.dralavia.videodownloaderforinstagram.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import facebookvideodownloader.videodownloaderforfacebook.R;
import unnamed.FloatWindowTouchEvent;
import unnamed.PrivateDownloadEvent;

/**
 * Before Android O: the background service that keeps the app (and FileDownloader's service) alive while the
 * main screen is away. {@code visible} is true while the link page is shown. With the overlay permission it floats
 * the app's icon over the other apps (Instagram, Facebook): a tap brings the main screen back.
 */
public class FloatWindowService extends Service {
    public static boolean isRunning;
    public static boolean visible;
    private View floatView;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        EventBus.getDefault().register(this);
        showFloatView();
    }

    private void showFloatView() {
        if (!PermissionHelper.canDrawOverlays(this)) {
            return;
        }
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.ic_launcher);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FloatWindowTouchEvent());
                Intent intent = new Intent(FloatWindowService.this, MainActivity.class);
                intent.putExtra("from", "from_touch_floating_window");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(icon, params);
        floatView = icon;
    }

    /** Before Android O a private link met while private downloads are off is told here (DownloadServiceManager does it later on). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrivateDownloadEvent event) {
        DownloadServiceManager.getInstance().notifyPrivateDownload();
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
        EventBus.getDefault().unregister(this);
        if (floatView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }
}
