/*
 * Splash screen that updates launch counters, decides whether a splash ad is shown and then hands
 * off to MainActivity. onCreate either calls goToMain at once, or sets the layout, starts the
 * splash timer and posts message 0 or 1 to SplashHandler after a chosen delay. SplashInitThread or
 * SplashAdListener may run alongside. goToMain forwards any share URL. renameDownloadDir moves the
 * old download folder to a free name and records that name in User.
 */
package com.dralavia.videodownloaderforinstagram;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AdStatePrefs;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

import unnamed.SplashAd;

public class Splash_B_Activity extends AppCompatActivity {
    private ImageView splashIcon;


    LottieAnimationView loadingView;
    /**
     * Set to true by goToMain and on the direct path in onCreate.
     */
    boolean navigated = false;

    /**
     * Receives messages 0 and 1 posted by onCreate; onDestroy removes both, so neither fires after
     * the activity is gone.
     */
    Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long openAppTime = User.getInstance(this).getOpenAppTimes();

        AdStatePrefs adPrefs = new AdStatePrefs(this);
        int cardCount = adPrefs.getCardCount();
        int fullCount = adPrefs.getFullCount();
        // Any stored card or full ad count forces the counter to 1, so the user is treated as not
        // new.
        if (cardCount > 0 || fullCount > 0) {
            openAppTime = 1;
        }

        User.getInstance(this).setNewUser(openAppTime == 0);

        if (User.getInstance(this).isNewUser()) {

            StorageUtil.getDownloadPath(this);
        }

        // The open count goes up by one on each splash launch and is saved; e.g. 0 becomes 1 and 5
        // becomes 6.
        User.getInstance(this).setOpenAppTimes(openAppTime + 1);

        // Past one billion the counter wraps back to 1 rather than 0, so the user is still not
        // counted as new next time.
        if (User.getInstance(this).getOpenAppTimes() > 1000000000) {
            User.getInstance(this).setOpenAppTimes(1);
        }

        User.getInstance(this).save(this);

        // With splash ads off and a download folder already chosen, no layout is shown and
        // MainActivity opens at once.
        if (!AbTestUtil.isSplashAdEnabled(this) && !TextUtils.isEmpty(User.getInstance(this).getDownloadDir())) {
            navigated = true;
            goToMain();
        } else {
            try {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (Build.VERSION.SDK_INT >= 16) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                }
                DownloadHelper.initScreenMetrics(this);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            setContentView(R.layout.activity_splash);

            splashIcon = (ImageView) findViewById(R.id.splash_icon);
            loadingView = findViewById(R.id.loading_view);

            // When no download folder is stored yet, storage is mounted and write permission is
            // granted, SplashInitThread runs under a 300 ms timer and no ad path is taken.
            if (TextUtils.isEmpty(User.getInstance(this).getDownloadDir())
                    && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                startSplashTimer(300);
                new SplashInitThread(this).start();

            } else {
                if (User.getInstance(this).isRemoveAd()) {
                    startSplashTimer(300);
                    handler.sendEmptyMessageDelayed(1, 300);
                } else {
                    // A ready ad gets message 0 after 1000 ms. A requestable ad waits the A/B-test
                    // duration before message 1 while the request runs. Otherwise message 1
                    // follows after 300 ms.
                    if (SplashAd.getInstance().isReady()) {
                        startSplashTimer(1000);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else if (SplashAd.getInstance().canRequest(this)) {
                        int time = AbTestUtil.getSplashShowDuration(this);
                        startSplashTimer(time);
                        handler.sendEmptyMessageDelayed(1, time);

                        SplashAd.getInstance().request(MainTabActivity.getActivityOrRestart(this), new SplashAdListener(this));


                    } else {
                        startSplashTimer(300);
                        handler.sendEmptyMessageDelayed(1, 300);


                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        Glide.get(this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it cannot close the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Synchronized, so callers enter one at a time; it finishes the splash after starting
     * MainActivity.
     */
    final synchronized void goToMain() {
        navigated = true;
        Intent i = new Intent(this, MainActivity.class);
        String shareUrl = getIntent().getStringExtra("share_url");
        if (!TextUtils.isEmpty(shareUrl)) {
            i.putExtra("share_url", shareUrl);
        }
        startActivity(i);
        finish();
    }

    /**
     * Posts SplashAdStartRunnable 200 ms before the given delay ends: 300 gives 100 ms and 1000
     * gives 800 ms. Nothing is posted when the layout was never set, since splashIcon stays null.
     */
    private void startSplashTimer(int time) {
        if (splashIcon != null) {
            splashIcon.postDelayed(new SplashAdStartRunnable(this), time - 200);
        }
    }


    /**
     * Moves the "download" folder under external storage to a free name from findAvailableDirName
     * and stores the result in User. A failed rename stores "download" instead. If the source
     * folder is missing, the free name is stored and nothing is moved.
     */
    final void renameDownloadDir() {
        AnalyticsUtil.logEventAndMark(this, "rename download dir", "rename start", "");
        File parentDir = new File(Environment.getExternalStorageDirectory() + "/InstaSave/");

        AnalyticsUtil.logEventAndMark(this, "rename download dir", "is not newUser", "");


        String targetDirName = findAvailableDirName(parentDir);

        File targetDir = new File(Environment.getExternalStorageDirectory() + "/InstaSave/" + targetDirName + "/");
        File sourceDir = new File(Environment.getExternalStorageDirectory() + "/InstaSave/download/");
        if (sourceDir.exists() && sourceDir.isDirectory()) {

            // Files are listed before the rename, so their old paths are still known afterwards.
            File[] listFiles = sourceDir.listFiles(new MediaFileFilter(this));
            if (sourceDir.renameTo(targetDir)) {
                AnalyticsUtil.logEventAndMark(this, "rename download dir", "success", "");
                LogManager.log(this, "rename download dir success ");
                DebugLog.logInfo("rename download dir success");
                FileDownloader.getImpl().clearAllTaskData();
                for (File f : listFiles) {
                    // After a successful rename each old path is gone, so its media entry is
                    // removed; the same name under the new folder is then scanned if it exists.
                    if (!f.exists()) {
                        AppUtils.deleteMediaFile(this, f.getAbsolutePath());
                    }
                    File file = new File(targetDir.getAbsolutePath(), f.getName());
                    if (file.exists()) {
                        AppUtils.scanMediaFile(this, file.getAbsolutePath());
                    }
                }
            } else {
                AnalyticsUtil.logEventAndMark(this, "rename download dir", "fail", "");
                LogManager.log(this, "rename download dir fail");
                DebugLog.logInfo("rename download dir fail");
                targetDirName = "download";

            }
        }
        User.getInstance(this).setDownloadDir(targetDirName);
        User.getInstance(this).save(this);
        AnalyticsUtil.logEventAndMark(this, "rename download dir", "rename finished", "");
        LogManager.log(this, "rename file dir = " + targetDirName);
    }

    /**
     * Tries the default folder name, then adds _0, _1 and so on until no directory of that name
     * exists; e.g. if X and X_0 exist it returns X_1.
     */
    private String findAvailableDirName(File parentDir) {
        String targetDirName = StorageUtil.getDefaultDownloadFolder();
        File targetDir = new File(parentDir, targetDirName);
        int index = 0;
        while (targetDir.exists() && targetDir.isDirectory()) {
            targetDirName = StorageUtil.getDefaultDownloadFolder() + "_" + index;
            targetDir = new File(parentDir, targetDirName);
            index++;
        }
        return targetDirName;
    }
}
