/*
 * Base for the app's activities. onCreate applies an Android 8.0 orientation workaround, a light
 * theme for listed screens, a verification gate, the saved language and EventBus registration,
 * then inflates getLayoutId and calls initView and initData in that order. Download status events
 * reach every registered activity on the main thread, and each one may show an ad while resumed. A
 * shared weak set lets only the first of them count the download and show the finished toast and
 * notice. A storage permission result either resumes a pending callback or sends the user to app
 * settings.
 */
package com.dralavia.videodownloaderforinstagram.base;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.LanguageUtil;
import com.dralavia.videodownloaderforinstagram.util.LoginRemindHelper;
import com.dralavia.videodownloaderforinstagram.util.NotificationHelper;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.PreferenceUtil;
import com.dralavia.videodownloaderforinstagram.util.StatusBarUtil;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.AppVerifier;
import unnamed.CollectionProgress;
import unnamed.CollectionProgressTracker;
import unnamed.DownloadFinishedEvent;
import unnamed.DownloadStatusEvent;
import unnamed.HistoryManager;
import unnamed.ShareAppRedEvent;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Simple class names of activities that get the light theme; applyTheme compares them against
     * getClass().getSimpleName().
     */
    private static String[] lightThemeActivities = new String[]{
            "ChooseStorageActivity",
            "FolderSelectActivity",
            "SaveDirSelectActivity",
    };
    /**
     * True from onCreate or onResume until onPause. While it is false showAd does nothing, so
     * background activities that still receive download events show no ad.
     */
    private boolean resumed;
    /**
     * Shared by all instances, so one event object delivered to several activities is counted
     * once. Weak keys let an event drop out once nothing else references it, and membership
     * depends on DownloadStatusEvent's equals and hashCode.
     */
    private static final Set<DownloadStatusEvent> handledEvents = Collections.newSetFromMap(new WeakHashMap<>());


    /**
     * Finds the stored file that matches a finished download and announces it. Ignored events, and
     * events with no matching history record, end without any toast.
     */
    private void onDownloadFinished(DownloadStatusEvent event) {
        if (event.ignored) return;
        // A collection's page URL takes precedence over the event's own source URL, and history
        // records are looked up by that URL.
        String sourceUrl = event.htmlVo == null ? event.sourceUrl : event.htmlVo.url;
        FileInfo fileInfo = null;

        List<HistoryVo> historyVos = HistoryManager.getInstance().getHistoryByUrl(this, sourceUrl);
        if (historyVos != null && historyVos.size() > 0) {
            for (int i = 0; i < historyVos.size(); i++) {
                HistoryVo historyVo = historyVos.get(i);
                FileInfo fileInfo_ = DownloadHelper.toFileInfo(this, historyVo);
                // For type 8, one history record expands to several notes, so the event's file
                // path is checked against every note. The first matching record wins and the outer
                // loop stops.
                if (fileInfo_.getFileType() == 8) {
                    //合集下载 由于一个historyVo对应多个fileInfo
                    for (Note note : fileInfo_.noteArray) {
                        if (note.getFilePath() != null && note.getFilePath().equals(event.filePath)) {
                            fileInfo = fileInfo_;
                            break;
                        }
                    }
                    if (fileInfo != null) {
                        break;
                    }
                } else {
                    // Other types match on the history record's own file path, and a record whose
                    // path is null never matches.
                    if (historyVo.getFilePath() != null && historyVo.getFilePath().equals(event.filePath)) {
                        fileInfo = fileInfo_;
                        break;
                    }
                }
            }
        }


        if (fileInfo == null) {
            AnalyticsUtil.logEventAndMark(this, "下载完成", "未找到fileInfo记录", "");
            return;
        }
        AnalyticsUtil.logEventAndMark(this, "下载完成", "找到fileInfo记录", "");


        // The toast appears for every matched download. With the A/B flag on, the top notification
        // also needs the user's setting, so flag on with the setting off shows neither notice.
        // With the flag off, a DownloadFinishedEvent is posted for the bottom notice.
        ToastUtil.showToast(this, getString(R.string.download_successfully), Toast.LENGTH_SHORT);

        if (AbTestUtil.isTopNotificationEnabled(this) && User.getInstance(this).isShowTopNotification()) {
            AnalyticsUtil.logEventAndMark(this, "下载完成", "展示顶部下载完成通知", "");
            NotificationHelper.showDownloadNotification(getApplicationContext(), fileInfo);
        }

        if (!AbTestUtil.isTopNotificationEnabled(this)) {
            AnalyticsUtil.logEventAndMark(this, "下载完成", "展示底部下载完成通知", "");
            EventBus.getDefault().post(new DownloadFinishedEvent(fileInfo));
        }
    }


    public abstract void initView();

    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * Uses reflection to set the private mActivityInfo orientation to unspecified. Returns false
     * and prints the stack trace when reflection fails.
     */
    private boolean resetScreenOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Shown when storage access was denied and no rationale can be shown. The positive button
     * opens the app's system settings page, and cancel only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.without_permission))
                .setPositiveButton(getString(R.string.allow), new OpenAppSettingsListener(this))
                .setNegativeButton(getString(R.string.cancel), null);
        alertDialogBuilder.show();
    }


    /**
     * Reads the window style attributes through the internal styleable array and passes them to
     * ActivityInfo.isTranslucentOrFloating. Any reflection failure leaves the result false, so the
     * Oreo workarounds are skipped.
     */
    private boolean isTranslucentTheme() {
        boolean isTranslucentTheme = false;
        try {
            TypedArray typedArray = this.obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            method.setAccessible(true);
            isTranslucentTheme = (Boolean) method.invoke(null, new Object[]{typedArray});
            typedArray.recycle();
            method.setAccessible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentTheme;
    }


    /**
     * Must run before setContentView so the layout inflates with the chosen theme. The status bar
     * is forced to black only when no color is set yet.
     */
    private void applyTheme() {
        for (String name : lightThemeActivities) {
            if (name.equals(getClass().getSimpleName())) {
                if (getClass().getSimpleName().equals("MainActivity")) {
                    setTheme(R.style.MainLightTheme);
                } else {
                    setTheme(R.style.LightTheme);
                }
                if (!StatusBarUtil.hasStatusBarColor(this)) {
                    StatusBarUtil.setStatusBarColor(this, Color.BLACK);
                }
            }
        }
    }


    /**
     * Increments the persisted download count. The share-app red dot is switched on only at the
     * step where the count becomes exactly 5: going from 4 to 5 fires it, while 5 to 6 does not.
     */
    private synchronized void countDownloaded() {
        int downloadednum = User.getInstance(this).getDownloadedNum() + 1;
        if (downloadednum == 5) {
            User.getInstance(this).setShowShareAppRed(true);
            EventBus.getDefault().post(new ShareAppRedEvent(true));
            AnalyticsUtil.logEventAndMark(this, "下载完成", "更多应用展示小红点", "");
        }
        User.getInstance(this).setDownloadedNum(downloadednum);
        User.getInstance(this).save(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that a translucent activity on API 26 already has no fixed
        // orientation when the framework creates it.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentTheme()) {
            resetScreenOrientation();
        }
        super.onCreate(savedInstanceState);

        applyTheme();

        // A failed verification finishes the activity before EventBus registration, layout and
        // init, so the subclass's initView and initData never run.
        if (!AppVerifier.isVerified(this)) {
            AppVerifier.onVerifyFailed(this);
            finish();
            return;
        }

        // -1 is passed as the fallback for the saved language index. The same call runs again in
        // onResume, so a language changed elsewhere applies on return.
        LanguageUtil.setLanguage(this, PreferenceUtil.getInt2(this, "langage_index", -1));
        try {
            AppState.getInstance().currentActivityName = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The check avoids a second registration, which EventBus rejects with an exception;
        // BasePreActivity calls register again from initData.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // A layout id of 0 skips setContentView, but initView and initData still run.
        if (getLayoutId() != 0) setContentView(getLayoutId());

        initView();
        initData();

        // resumed is set here as well as in onResume, then the ad of type 2 is loaded.
        resumed = true;
        AdManager.getInstance().loadAd(this, 2);

    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Records this activity for DownloadHelper.isSameActivityAfterRestart, which onResume
        // consults.
        DownloadHelper.rememberActivityName(this);
    }


    @Override
    protected void onResume() {
        resumed = true;
        LanguageUtil.setLanguage(this, PreferenceUtil.getInt2(this, "langage_index", -1));

        super.onResume();
        // Applies only when returning to the same activity after at least one finished download. A
        // pending login reminder suppresses the ad, and so does a private link on the clipboard
        // when that check is enabled. Otherwise the ad shows only if its A/B flag allows.
        if (DownloadHelper.isSameActivityAfterRestart(this) && User.getInstance(this).getDownloadFinishedNumber() > 0) {
            if (LoginRemindHelper.pendingRemind) {
                return;
            }

            if (AbTestUtil.isInsDownloadEnabled(this) && !User.getInstance(this).isDownloadInsPrivate()) {
                if (LoginRemindHelper.isPrivateLink(this, AppUtils.getClipboardContent((Context) this, (ClipboardManager) null))) {
                    return;
                }
            }
            if (AbTestUtil.isFullFromBackEnabled(this)) {
                showAd(3);
            }


        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Errors as well as exceptions are caught, so a failing analytics call cannot stop the
            // screen from starting.
            AnalyticsUtil.logEvent(this, this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        // Exceptions from unregistering or from super.onDestroy are reported to analytics and
        // otherwise swallowed.
        try {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        } catch (Exception e) {
            AnalyticsUtil.reportException(this, "BaseActivity/onDestroy", e, false);
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStatusEvent event) {
        // Type 8 events carry a collection whose status is recomputed from its notes' progress. A
        // null progress maps to -1, which never equals -3, so a collection counts as finished only
        // when the tracker reports -3.
        if (event.htmlVo != null && event.htmlVo.getType() == 8) {
            // a collection's status comes from the progress of its notes
            Byte statusCode = event.statusCode;
            if (event.htmlVo.getType() == 8) {
                CollectionProgress collectionProgress = CollectionProgressTracker.collect(event.htmlVo.noteArray);
                statusCode = collectionProgress != null ? collectionProgress.getStatus() : (byte) -1;
            }

            if (statusCode == -3) {

                DebugLog.logInfo("合集下载完成，执行广告展示");
                AnalyticsUtil.logEventAndMark(this, "下载完成", "合集下载完成", "");
                showAd(2);
                handleOnce(event);

            }
        } else {
            // In both branches every resumed receiver shows the ad, while counting and notices are
            // left to handleOnce.
            if (event.statusCode == -3) {
                DebugLog.logAd("非合集下载完成，执行广告展示");
                AnalyticsUtil.logEventAndMark(this, "下载完成", "非合集下载完成", "");
                showAd(2);
                handleOnce(event);
            }


        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Uses the same API 26 translucent check as onCreate. In that case the request is logged
        // and dropped instead of applied.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentTheme()) {
            // translucent activities on Android 8.0 must not change their orientation
            Log.e("fixOrientation", "avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 12 is handled here; every other code goes to the default handling.
        switch (requestCode) {
            case 12: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHelper.getPendingCallback() != null) {
                        PermissionHelper.getPendingCallback().onConfirm();
                    }
                } else {
                    // The rationale flag is false once the user has chosen not to be asked again.
                    // That case leads to the settings dialog instead of another request, which
                    // would be refused without a prompt.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (showRationale) {
                        PermissionHelper.requestStoragePermission(this, null);
                    } else {
                        showPermissionDialog();
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /** Each live activity gets the event; the count, toast and notice are for the first of them only. */
    private void handleOnce(DownloadStatusEvent event) {
        // Set.add returns false when the event is already present, so a second activity receiving
        // the same event skips the counting and the notice.
        if (handledEvents.add(event)) {
            countDownloaded();
            onDownloadFinished(event);
        }
    }

    /**
     * The finished-ad counter is incremented only when an ad request is actually made, that is,
     * while resumed.
     */
    private void showAd(final int type) {
        if (resumed) {
            AppUtils.incrementDownloadFinishedAdCount(this);
            AdManager.getInstance().showAd(this, type);
        }
    }


}
