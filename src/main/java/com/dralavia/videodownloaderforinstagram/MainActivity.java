/*
 * Hosts the main screen: a navigation drawer and a three-tab pager whose first tab depends on the
 * module saved on User, with the link downloader as tab 1 and the finished-file history as tab 2.
 * Switching module saves it on User and rebuilds the screen through a delayed runnable. Tab moves,
 * list refreshes and red-dot changes within a module travel as EventBus events, which are handled
 * here on the main thread. initView must run before initData, because initData uses the clipboard
 * manager that initView looks up; onCreate sets up the ad library and the downloader, and
 * onDestroy undoes the registrations, listeners and wake lock. Finished downloads raise bottom
 * windows that are tracked together with their links, so all of them can be closed at once. Other
 * code reaches the running instance, or restarts it, through a static reference.
 */
package com.dralavia.videodownloaderforinstagram;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.dralavia.videodownloaderforinstagram.activity.MoreAppsActivity;
import com.dralavia.videodownloaderforinstagram.activity.SettingActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.fragment.DownloadUrlFragment;
import com.dralavia.videodownloaderforinstagram.fragment.FacebookFragment;
import com.dralavia.videodownloaderforinstagram.fragment.FinishedFileListFragment;
import com.dralavia.videodownloaderforinstagram.fragment.GuideFragment;
import com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory;
import com.dralavia.videodownloaderforinstagram.myview.MyViewPager;
import com.dralavia.videodownloaderforinstagram.service.DownloadServiceManager;
import com.dralavia.videodownloaderforinstagram.service.FloatWindowService;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AdConfig;
import com.dralavia.videodownloaderforinstagram.util.AdStatePrefs;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.DownloadTaskManager2;
import com.dralavia.videodownloaderforinstagram.util.FreeSpaceUtil;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;
import com.dralavia.videodownloaderforinstagram.util.RateUsHelper;
import com.dralavia.videodownloaderforinstagram.util.UnfinishedHistoryManager;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContextHolder;
import unnamed.BannerAdManager;
import unnamed.DownloadFinishedEvent;
import unnamed.DownloadFloatWindow;
import unnamed.DownloadStatusEvent;
import unnamed.ErrorReporter;
import unnamed.ExitAdDialog;
import unnamed.ExitAdManager;
import unnamed.FacebookCheck;
import unnamed.FloatWindowTouchEvent;
import unnamed.GuideFacebookEvent;
import unnamed.InterstitialAdManager;
import unnamed.ListRefreshEvent;
import unnamed.LoadingDialog;
import unnamed.MainPagerAdapter;
import unnamed.MainResumeEvent;
import unnamed.PrivateLoginEvent;
import unnamed.ProcessStepEvent;
import unnamed.RedDotEvent;
import unnamed.ShareAppRedEvent;
import unnamed.ShareHelper;
import unnamed.RestartAppEvent;
import unnamed.ShowHowToEvent;
import unnamed.StartupTask;
import unnamed.TabColorEvent;

/**
 * Acts as the click listener for the toolbar menu button, every drawer row and the version label,
 * all dispatched by view id in onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set true in onResume and at the end of initView, and cleared only by exitApp; it is static
     * so other components can read it without holding the activity.
     */
    public static boolean isActive = false;
    public static boolean isInitialized = false;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
     * newer MainActivity created before the old one is destroyed keeps its reference;
     * getInstanceOrRestart reads it.
     */
    private static MainActivity instance;
    /**
     * Counts resumes after the first one and is static, so it survives recreation; its parity
     * decides which kind of ad onResume loads.
     */
    private static int resumeCount = 0;

    public static boolean isAdShowing = false;
    /**
     * True between onResume and onPause; showFloatWindow uses it to decide whether a repeated
     * download link is skipped.
     */
    public static boolean isForeground = false;
    ClipboardManager clipboardManager;
    /**
     * Kept in a field so the same listener instance that initData registers can be removed in
     * onDestroy.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangeListener;
    private DrawerLayout drawerLayout;
    MyViewPager viewPager;
    private TabLayout tabLayout;
    LinearLayout logOutLayout;
    private TextView logOutText;
    private TextView versionText;
    /**
     * Counts taps on the version label while debug is off; the ninth tap saves debug mode on the
     * user, and a later tap opens the debug menu.
     */
    private int debugTapCount = 0;
    /**
     * The link-download tab, created in initView; onResume only checks that it exists before
     * looking at the loading dialog.
     */
    private DownloadUrlFragment linkFragment;
    private ImageView shareAppRedTip;
    private View menuShareAppRedTip;

    /**
     * Shows four test options; TestOptionListener receives the same item array, so it can map the
     * chosen index back to its label.
     */
    private void showDebugMenu() {
        androidx.appcompat.app.AlertDialog.Builder builder = new CommonDialogBuilder(this);
        builder.setTitle("测试");
        final String[] items = {"卡片", "全屏", "增加登录安全提示", "完成弹窗在顶部出通知栏"};
        builder.setItems(items, new TestOptionListener(this, items));
        builder.show();
    }

    /**
     * The most recently shown finished-download window; every shown window is also kept in
     * floatWindows so they can be dismissed together.
     */
    DownloadFloatWindow floatWindow;
    String pendingUrl;
    long lastClickTime;

    /**
     * 大卡片切换弹窗
     */
    final void showCardAdSwitch() {
        // The chosen index goes to BigCardChangeListener; the labels name ad sources for the
        // large-card slot, with index 0 meaning all of them.
        androidx.appcompat.app.AlertDialog.Builder builder = new CommonDialogBuilder(this);
        builder.setTitle("切换卡片测试");
        final String[] items = {"所有广告", "Admob Advance", "VK", "Smaato", "Self"};
        builder.setItems(items, new BigCardChangeListener(this));
        builder.show();
    }

    /**
     * Same pattern as showCardAdSwitch, but for the full-screen slot, with the choice handled by
     * FullAdChangeListener.
     */
    final void showFullAdSwitch() {
        androidx.appcompat.app.AlertDialog.Builder builder = new CommonDialogBuilder(this);
        builder.setTitle("切换全屏测试");
        final String[] items = {"所有广告", "Admob", "VK", "Vungle", "Smaato"};
        builder.setItems(items, new FullAdChangeListener(this));
        builder.show();
    }

    /**
     * Owned by this activity: showFloatWindow fills it and dismissFloatWindows empties it.
     */
    private List<DownloadFloatWindow> floatWindows = new ArrayList<>();

    /**
     * Clears downloadLinks first, even when no window is open, so after a pause, a drawer opening
     * or destroy the same finished link can raise a window again. It then dismisses every window
     * that is still showing. It is called from onPause, onDestroy and the menu button.
     */
    private void dismissFloatWindows() {
        if (downloadLinks != null)
            downloadLinks.clear();
        if (floatWindows == null || floatWindows.size() <= 0)
            return;
        for (DownloadFloatWindow window : floatWindows) {
            if (window != null && window.isShowing())
                window.dismissWindow();
        }
        // Emptying the list after the loop drops the dismissed windows, so the list does not grow
        // across repeated pauses.
        floatWindows.clear();
    }

    /**
     * Builds a text block made of two newlines, the localized feedback prompt, then one
     * parenthesised group: app version name, device model, OS release, screen size in pixels,
     * locale language and country, and the default time zone name. A 1080 by 2340 screen gives
     * 'Screen 1080x2340'. Any Exception or Error is printed and the text appended so far is
     * returned, so the result is never null.
     */
    public static String buildFeedbackInfo(Context context) {
        StringBuffer info = new StringBuffer();
        try {
            info.append("\n\n");
            info.append(context.getString(R.string.feedback_mail_text));
            info.append("(App " + AppUtils.getAppVersionName(context));
            info.append(",Model " + Build.MODEL);
            info.append(",OS v" + Build.VERSION.RELEASE);
            info.append(",Screen ");
            info.append(context.getResources().getDisplayMetrics().widthPixels
                    + "x" + context.getResources().getDisplayMetrics().heightPixels);
            info.append(", ");
            // Reads the locale from the resource configuration, so the report shows the language
            // the app's resources use.
            Locale locale = context.getResources().getConfiguration().locale;
            info.append(locale.getLanguage() + " _ " + locale.getCountry());
            info.append(", ");
            TimeZone tz = TimeZone.getDefault();
            info.append(tz.getDisplayName());
            info.append(")");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * Full shutdown path: clears isActive, notifies the A/B helper, resets the unfinished-history
     * state, asks FileDownloader to unbind its service only if it is idle, then finishes.
     */
    private void exitApp() {
        isActive = false;
        AbTestUtil.onExit();
        UnfinishedHistoryManager.getInstance().reset();
        com.liulishuo.filedownloader.FileDownloader.getImpl().unBindServiceIfIdle();
        finish();
    }

    /**
     * Marks a new user as no longer new on the first exit and saves that. When isOreoOrLater() is
     * true, the task only moves to the back, so the activity stays alive; otherwise exitApp
     * finishes it.
     */
    final void exitOrMinimize() {
        if (User.getInstance(this).isNewUser()) {
            User.getInstance(this).setNewUser(false);
            User.getInstance(this).save(this);
        }
        if (DownloadHelper.isOreoOrLater()) {
            moveTaskToBack(true);
        } else {
            exitApp();
        }
    }

    /**
     * Purchase helper created in initAdHelper; removeAds and onActivityResult check it for null
     * before using it.
     */
    private PurchaseManager adHelper;

    /**
     * Creates the purchase helper with the product id from BillingClientFactory and a
     * StoragePermissionCallback, then starts its setup; removeAds does nothing before this has
     * run.
     */
    final void initAdHelper() {
        adHelper = new PurchaseManager(this, BillingClientFactory.getSku(this), new StoragePermissionCallback(this));
        adHelper.startSetup();
    }

    /**
     * What-codes for MainHandler. initData sends 0, the same value as msgSetup, after 500 ms, and
     * sends msgLowMemory with the free megabytes in arg1. onResume sends msgResumeCheck once, 300
     * ms after the first resume.
     */
    private final int msgSetup = 0;
    private final int msgLowMemory = 2;
    private final int msgShowAd = 5;
    private final int msgRefreshTab = 6;
    private final int msgDelayedStart = 7;
    private final int msgResumeCheck = 8;
    /**
     * MainHandler is given this activity so that its message handling can call back into it;
     * scheduleRecreate also posts its runnable here.
     */
    Handler mHandler = new MainHandler(this);

    /**
     * Starts FloatWindowService only when isOreoOrLater() is false; in the other case onResume
     * starts DownloadServiceManager instead. A start failure is logged to analytics under the tag
     * shown and otherwise ignored.
     */
    final void startFloatService() {
        if (!DownloadHelper.isOreoOrLater()) {
            try {
                Intent intent = new Intent(this, FloatWindowService.class);
                startService(intent);
            } catch (Exception e) {
                AnalyticsUtil.logException(this, "maintab-initservice-2", e, false);
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when all three hold: ads are not removed by purchase, the ad config allows an exit
     * ad, and the A/B switch for exit ads is on.
     */
    final boolean isExitAllowed() {
        return !PurchaseManager.isAdRemoved(this)
                && AdConfig.getInstance().shouldShowExitAd(this) && AbTestUtil.isExitAppAdEnabled(this);
    }

    /**
     * Posts RelaunchEmptyRunnable after 36 ms. Callers save the new module and the reboot flag on
     * User before calling, so the rebuilt screen reads the new module.
     */
    final void scheduleRecreate() {
        mHandler.postDelayed(new RelaunchEmptyRunnable(this), 36);
    }

    /**
     * Rebuilds the version label as the version name, plus one line each for the stored large-card
     * and full-screen test choices, skipping empty ones. For a card choice of VK and no full
     * choice, the text is the version, a newline, '卡片 VK' and a final newline.
     */
    final void updateVersionText() {
        if (versionText == null)
            return;
        StringBuilder sb = new StringBuilder()
                .append(AppUtils.getAppVersionName(this)).append("\n");
        if (!TextUtils.isEmpty(User.getInstance(this).getBigCard()))
            sb
                    .append("卡片 ")
                    .append(User.getInstance(this).getBigCard()).append("\n");
        if (!TextUtils.isEmpty(User.getInstance(this).getFull()))
            sb
                    .append("全屏 ").append(User.getInstance(this).getFull())
                    .append("\n");
        versionText.setText(sb.toString());
    }

    /**
     * Shows the exit ad dialog only if an exit ad is already loaded; otherwise it exits or
     * minimizes at once. The dialog gets a MainActivityCallback and a BackKeyListener so its
     * buttons and its back key lead back into this activity.
     */
    private void showExitDialog() {
        if (ExitAdManager.getInstance().isLoaded(MainActivity.this)) {
            Dialog dialog = new ExitAdDialog(MainActivity.this, new MainActivityCallback(this));
            dialog.setOnKeyListener(new BackKeyListener(this));
            dialog.show();
        } else {
            exitOrMinimize();
        }
    }

    /**
     * Logs after super.finish, so every finish writes the entry, including the one triggered by
     * RestartAppEvent.
     */
    @Override
    public void finish() {
        super.finish();
        LogManager.log(this, "退出程序");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Request code 104 goes only to the purchase helper and is not passed to super; every
        // other code uses the default handling.
        if (requestCode == 104) {
            if (adHelper != null) {
                adHelper.handleActivityResult(requestCode, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back depends on the current tab. On tab 2 the file list may first leave select mode. On tab
     * 0 the first fragment handles back. Any other tab returns to tab 0. super.onBackPressed is
     * never called, so leaving the app goes through showExitDialog.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 2) {
            // 1、回退监听下载列表
            FinishedFileListFragment fileListFragment = null;
            // Scans every attached fragment and keeps the last FinishedFileListFragment found; if
            // none is found, back goes straight to the module check.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null
                            && fragment instanceof FinishedFileListFragment) {
                        fileListFragment = (FinishedFileListFragment) fragment;
                    }
                }
            }
            if (fileListFragment != null
                    && fileListFragment.exitSelectModeIfActive()) {
                return;
            }

            // 跳转到首页
            if (User.getInstance(MainActivity.this).getCurrentModule() == 2) {
                // In module 2, tab 0 is the guide page, so back from history returns there
                // directly.
                viewPager.setCurrentItem(0);
            } else {
                // Modules 0 and 1 post the step as an event instead of setting the pager, so the
                // ProcessStepEvent handler also refreshes the lists. Module 1 goes to tab 0 and
                // any other value goes to tab 1.
                if (User.getInstance(MainActivity.this).getCurrentModule() == 1) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProcessStepEvent(0));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProcessStepEvent(1));
                }
                return;
            }
        } else if (viewPager.getCurrentItem() == 0) {
            // Takes the first FacebookFragment found. In module 2, tab 0 holds a GuideFragment, so
            // none is found and back opens the exit flow.
            FacebookFragment fragment = null;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment1 : fragments) {
                    if (fragment1 != null && fragment1 instanceof FacebookFragment) {
                        fragment = (FacebookFragment) fragment1;
                        break;
                    }
                }
            }
            if (fragment == null) {
                showExitDialog();
            } else {
                // When handleBack returns false, back does not exit: it saves module 2 with the
                // reboot flag and rebuilds the screen through scheduleRecreate.
                if (!fragment.handleBack()){
                    User.getInstance(this).setCurrentModule(2);
                    User.getInstance(this).setReboot(true);
                    User.getInstance(this).save(this);
                    scheduleRecreate();
                }
                return;
            }
        } else {
            // From tab 1, back returns to tab 0.
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Every drawer row closes the drawer first; most rows then log an analytics event in the
        // drawer category.
        switch (v.getId()) {
            case R.id.nav_menu:
                AnalyticsUtil.logEvent(MainActivity.this, "首页-抽屉",
                        "点击菜单");
                drawerLayout.openDrawer(Gravity.START);
                // Opening the drawer also closes the finished-download windows so they do not
                // cover it.
                dismissFloatWindows();
                break;
            case R.id.ly_nav_instagram:
                drawerLayout.closeDrawers();
                AnalyticsUtil.logEvent(MainActivity.this, "首页-抽屉",
                        "点击下载");
                // switchModule(0) either just moves the pager when module 0 is already current, or
                // saves it and rebuilds; the ad state preference is reset to -1 in both cases.
                switchModule(0);
                new AdStatePrefs(this).setAdState(-1);
                break;
            case R.id.ly_nav_facebook:
                drawerLayout.closeDrawers();
                // When the Facebook app is installed, the row opens it at the A/B-chosen URL and
                // clears the one-time guide flag, announcing that with GuideFacebookEvent.
                // Otherwise it switches to module 1.
                if (FacebookCheck.isFacebookAppInstalled(MainActivity.this)) {
                    if (User.getInstance(MainActivity.this)
                            .isGuideFacebook()) {
                        User.getInstance(MainActivity.this)
                                .setGuideFacebook(false);
                        User.getInstance(MainActivity.this).save(
                                MainActivity.this);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new GuideFacebookEvent());
                    }
                    AppUtils.openFacebookApp(this, AbTestUtil.getFacebookUrl(this));
                } else {
                    switchModule(1);
                }
                AnalyticsUtil.logEvent(MainActivity.this, "首页-抽屉",
                        "点击facebook");
                break;
            // Handled the same way as ly_nav_instagram; both ids lead to module 0.
            case R.id.ly_nav_toInstagram:
                drawerLayout.closeDrawers();
                AnalyticsUtil.logEvent(MainActivity.this, "首页-抽屉",
                        "点击下载");
                switchModule(0);
                new AdStatePrefs(this).setAdState(-1);
                break;
            // Handled the same way as ly_nav_facebook.
            case R.id.ly_nav_toFacebook:
                drawerLayout.closeDrawers();
                if (FacebookCheck.isFacebookAppInstalled(MainActivity.this)) {
                    if (User.getInstance(MainActivity.this)
                            .isGuideFacebook()) {
                        User.getInstance(MainActivity.this)
                                .setGuideFacebook(false);
                        User.getInstance(MainActivity.this).save(
                                MainActivity.this);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new GuideFacebookEvent());
                    }
                    AppUtils.openFacebookApp(this, AbTestUtil.getFacebookUrl(this));
                } else {
                    switchModule(1);
                }
                AnalyticsUtil.logEvent(MainActivity.this, "首页-抽屉",
                        "点击facebook");
                break;
            case R.id.ly_nav_removeads:
                drawerLayout.closeDrawers();
                removeAds();
                break;

            case R.id.ly_nav_more_app:
                drawerLayout.closeDrawers();
                Intent intent3 = new Intent(this,
                        MoreAppsActivity.class);
                startActivity(intent3);
                AnalyticsUtil.logEvent(MainActivity.this, "首页-抽屉",
                        "点击MoreApps");
                break;
            case R.id.ly_nav_setting:
                drawerLayout.closeDrawers();
                Intent intent2 = new Intent(this, SettingActivity.class);
                startActivity(intent2);
                AnalyticsUtil.logEvent(MainActivity.this, "首页-抽屉",
                        "点击Setting");
                break;
            case R.id.ly_nav_howto:
                drawerLayout.closeDrawers();
                // Looks for a GuideFragment, which initView adds only in module 2. If one is
                // found, module 1 is saved and the app restarts through setModuleAndReload;
                // otherwise the how-to for the current module is shown.
                GuideFragment guideFragment = null;
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment1 : fragments) {
                        if (fragment1 != null && fragment1 instanceof GuideFragment) {
                            guideFragment = (GuideFragment) fragment1;
                        }
                    }
                }
                if (guideFragment != null) {
                    setModuleAndReload(1);
                } else {
                    int module = User.getInstance(this)
                            .getCurrentModule();
                    // Module 0 moves to tab 1 and posts both ShowHowToEvent(0) and
                    // ProcessStepEvent(1). Module 1 stays on tab 1 if it is there, otherwise goes
                    // to tab 0, then posts ShowHowToEvent(1). Any other module value does nothing.
                    switch (module) {
                        case 0:
                            viewPager.setCurrentItem(1);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ShowHowToEvent(0));
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ProcessStepEvent(1));
                            AnalyticsUtil.logEvent(
                                    MainActivity.this, "首页-抽屉",
                                    "点击查看howtoInstagram");
                            break;
                        case 1:
                            if (viewPager.getCurrentItem() != 1)
                                viewPager.setCurrentItem(0);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ShowHowToEvent(1));
                            AnalyticsUtil.logEvent(
                                    MainActivity.this, "首页-抽屉",
                                    "点击查看howtoFacebook");
                            break;
                    }
                }
                break;
            case R.id.ly_nav_history:
                drawerLayout.closeDrawers();
                // Opens history through the event so the red dot is cleared and the lists refresh,
                // exactly as the ProcessStepEvent handler does.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProcessStepEvent(2));
                AnalyticsUtil.logEvent(MainActivity.this, "首页-抽屉",
                        "点击历史");
                break;
            case R.id.ly_nav_log_out:
                drawerLayout.closeDrawers();
                // Only builds a confirmation; the log-out itself runs in FbExitClickListener when
                // OK is pressed. If building the dialog fails, the error is reported and the
                // analytics event is still logged.
                try {

                    AnalyticsUtil.logEvent(MainActivity.this, "facebook_web", "click menu exit");
                    androidx.appcompat.app.AlertDialog.Builder builder1 = new CommonDialogBuilder(this);
                    builder1.setMessage(getString(R.string.log_out_facebook));
                    builder1.setPositiveButton(getString(android.R.string.ok),
                            new FbExitClickListener(this));
                    builder1.setNegativeButton(getString(R.string.cancel),
                            null);
                    builder1.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(this, e);
                }
                AnalyticsUtil.logEvent(MainActivity.this, "首页-退出",
                        "退出");
                break;
            case R.id.ly_nav_share_app:
                drawerLayout.closeDrawers();
                ShareHelper.shareApp(this, "Video Downloader", "facebookvideodownloader.videodownloaderforfacebook");
                // After sharing, the red tip is hidden through the event and the flag is saved, so
                // onResume does not show the tip again.
                if (User.getInstance(MainActivity.this).isShowShareAppRed()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ShareAppRedEvent(false));
                    User.getInstance(MainActivity.this).setShowShareAppRed(false);
                    User.getInstance(MainActivity.this).save(MainActivity.this);
                }
                AnalyticsUtil.logEvent(this, "首页-抽屉", "点击share app");
                break;
            case R.id.tv_version:
                if (User.getInstance(MainActivity.this).isDebugEnable())
                    showDebugMenu();
                else {
                    debugTapCount += 1;
                    // The ninth tap only saves debug mode; the menu opens on the next tap, when
                    // isDebugEnable is true.
                    if (debugTapCount >= 9) {
                        User.getInstance(MainActivity.this)
                                .setDebugEnable(true);
                        User.getInstance(MainActivity.this).save(
                                MainActivity.this);
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initializes the ad library, takes the download wake lock, configures FileDownloader, and
        // then records this object as the instance.
        super.onCreate(savedInstanceState);

        com.obrobex.baseadlib.AdLibrary.Setup config = new com.obrobex.baseadlib.AdLibrary.Setup();
        // The ad config URL depends on Facebook mode; the publisher id comes from the ad library's
        // config, and debug output is off.
        if (FacebookCheck.isFacebookMode(this))
            config.configUrl = "https://ads.example/fb_downloader";
        else
            config.configUrl = "https://ads.example/instaget";
        config.publisherId = com.obrobex.config.AdConfig.getPublisherId(this);
        config.debug = false;
        com.obrobex.baseadlib.AdLibrary.init(this, config);

        // The wake lock taken here is released in onDestroy.
        DownloadTaskManager2.getInstance().acquireWakeLock(AppContextHolder.getContext());
        // Turns on FileDownloader's process-wide drop-frame avoidance only if it is not already
        // on, and sets the callback interval to the UI thread to 15 ms.
        if (!com.liulishuo.filedownloader.FileDownloader.isEnabledAvoidDropFrame()) {
            com.liulishuo.filedownloader.FileDownloader.enableAvoidDropFrame();
        }
        com.liulishuo.filedownloader.FileDownloader.setGlobalPost2UIInterval(15);

        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Reverses onCreate and initData: windows, the EventBus registration, the clipboard
        // listener, the instance, Glide's memory cache, the wake lock and the purchase helper. A
        // failure in dispose is reported, not rethrown.
        super.onDestroy();
        // 关闭浮动窗口
        dismissFloatWindows();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        if (clipboardManager != null && clipChangeListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
        }
        clipChangeListener = null;
        // A newer MainActivity may already have set instance before this one is destroyed;
        // checking identity keeps that newer reference.
        if (instance == this)
            instance = null;
        LogManager.log(this, "maintab destory");
        Glide.get(this).clearMemory();
        DownloadTaskManager2.getInstance().releaseWakeLock(this);
        try {
            adHelper.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(this, e);
        }
    }

    /**
     * Central tab switch. It moves the pager to event.step, clears the history red dot when step 2
     * is shown while a dot is pending, and always posts ListRefreshEvent. It is ignored until
     * initView has set viewPager.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessStepEvent event) {
        if (viewPager == null)
            return;
        viewPager.setCurrentItem(event.step);
        if (event.step == 2
                && User.getInstance(
                MainActivity.this).isShowRedDot()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RedDotEvent(false));
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ListRefreshEvent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.logInfo("MainActivity onNewIntent:");
        // Replaces the stored intent so later getIntent calls, such as the share_url check in
        // onResume, see the new extras; the toHistoty extra opens history.
        setIntent(intent);
        if (intent.getBooleanExtra("toHistoty", false)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProcessStepEvent(2));
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground closes every finished-download window and resets the link list
        // through dismissFloatWindows.
        super.onPause();
        isForeground = false;
        dismissFloatWindows();
    }

    /**
     * Belongs to each instance, unlike resumeCount, so every recreated activity runs the
     * first-resume check once.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onResume() {
        // Marks the activity foreground and active, announces MainResumeEvent, starts the download
        // service when isOreoOrLater() is true, and binds FileDownloader, all before
        // super.onResume.
        isForeground = true;
        isActive = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new MainResumeEvent());
        if (DownloadHelper.isOreoOrLater())
            DownloadServiceManager.getInstance().start();
        com.liulishuo.filedownloader.FileDownloader.getImpl().bindService();
        // A shared URL in the intent is handed to ShareUrlRunnable after 200 ms on a Handler
        // created here on the main thread.
        String shareUrl = getIntent().getStringExtra("share_url");
        if (!TextUtils.isEmpty(shareUrl)) {
            new Handler().postDelayed(new ShareUrlRunnable(this, shareUrl), 200);
        }
        super.onResume();
        LogManager.log(this, "进入主页面onResume");
        // The first resume only schedules msgResumeCheck after 300 ms. Later resumes alternate by
        // resumeCount: 0 loads the interstitial and, if it is not loaded yet, the exit ad; 1 loads
        // the banner; 2 loads the interstitial again, and so on.
        if (isFirstResume) {
            isFirstResume = false;
            mHandler.sendEmptyMessageDelayed(msgResumeCheck, 300);
        } else {
            // 交替加载两种广告
            int val = resumeCount % 2;
            if (val == 0) {
                InterstitialAdManager.getInstance().load(MainTabActivity.getActivityOrRestart(this));
                if (!ExitAdManager.getInstance().isLoaded(this)) {
                    ExitAdManager.getInstance().load(MainTabActivity.getActivityOrRestart(this));
                }
            } else if (val == 1) {
                BannerAdManager.getInstance().load(MainTabActivity.getActivityOrRestart(this));
            }
            resumeCount++;
        }
        if (viewPager.getCurrentItem() == 2
                && User.getInstance(this).isShowRedDot()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RedDotEvent(false));
        }
        // While the link tab exists and the loading dialog is showing, the shared flag is cleared
        // before the check below, so the automatic rate prompt does not appear over the dialog.
        if (linkFragment != null) {
            if (loadingDialog != null
                    && loadingDialog.isShowing()) {
                AppState.canShowRateDialog = false;
            }
        }
        // The automatic rate prompt needs the shared flag, no rate dialog already recorded on the
        // user, and the A/B switch.
        if (AppState.canShowRateDialog && !User.getInstance(this).isShowRateDialog() && AbTestUtil.isAutoRateEnabled(this)) {
            RateUsHelper rateUsHelper = new RateUsHelper();
            rateUsHelper.showRateDialogAuto(this);
        }
        // Restores the share-app red tips on every resume while the user flag is set.
        if (User.getInstance(this).isShowShareAppRed()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ShareAppRedEvent(true));
        }
    }

    /**
     * 切换模块
     *
     * @param targetModule ins module or fb module
     */
    private void switchModule(int targetModule) {
        // If the target module is already current, only the pager moves. The two checks run in
        // sequence: in module 0, history or tab 0 goes to tab 1; in module 1, history passes
        // through tab 1 and ends on tab 0. Otherwise the module and the reboot flag are saved and
        // the screen is rebuilt.
        if (User.getInstance(this).getCurrentModule() == targetModule) {
            if (viewPager.getCurrentItem() == 2
                    || (viewPager.getCurrentItem() == 0 && User
                    .getInstance(this).getCurrentModule() == 0))
                viewPager.setCurrentItem(1);
            if (viewPager.getCurrentItem() == 2
                    || (viewPager.getCurrentItem() == 1 && User
                    .getInstance(this).getCurrentModule() == 1))
                viewPager.setCurrentItem(0);
        } else {
            User.getInstance(this).setCurrentModule(targetModule);
            User.getInstance(this).setReboot(true);
            User.getInstance(this).save(this);
            scheduleRecreate();
        }
    }

    /**
     * Unlike switchModule, this saves only the module, without the reboot flag, and posts
     * RestartAppRunnable on delayHandler after 36 ms.
     */
    private void setModuleAndReload(int targetModule) {
        User.getInstance(this).setCurrentModule(targetModule);
        User.getInstance(this).save(this);
        delayHandler.postDelayed(new RestartAppRunnable(this), 36);
    }


    @Override
    public int getLayoutId() {
        // The layout must contain the toolbar, drawer, tab layout, pager and every drawer-row id
        // that initView looks up.
        return R.layout.activity_main_tab;
    }

    @Override
    public void initData() {
        LogManager.log(this, "进入主页面oncreate" + buildFeedbackInfo(this));
        // Sends what-code 0 after 500 ms and registers for EventBus only once, so calling this
        // again does not register twice.
        mHandler.sendEmptyMessageDelayed(0, 500);
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        UnfinishedHistoryManager.getInstance().loadUnfinished(this);
        this.clipChangeListener = new ClipboardListener(this);
        // clipboardManager is assigned in initView, so initView must have run before this line.
        clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
        // Runs only when requestStoragePermission returns true. Stored counts 4 and 9 show the
        // rate dialog. Every other count shows the ad library's privacy notice, built from the
        // setting and ad_privacy_policy strings, each in quotes and joined by ' - '. The count
        // stops rising at 11, so from then on only the notice is shown.
        if (PermissionHelper.requestStoragePermission(this, null)) {
            AdStatePrefs statePrefs = new AdStatePrefs(this);
            int state = statePrefs.getLaunchCount();
            boolean tryRate = false;
            if (state == 4 || state == 9) {
                RateUsHelper r = new RateUsHelper();
                tryRate = true;
                r.showRateDialog(this);
            }
            if (state <= 10) statePrefs.setLaunchCount(state + 1);
            if (!tryRate) {
                String privacyStr = "\"" + getString(R.string.setting) + "\" - \"" + getString(R.string.ad_privacy_policy) + "\"";
                com.obrobex.baseadlib.AdLibrary.showPrivacyNotice(this, privacyStr, false);
            }
        }

        // Free space below 10 MB sends msgLowMemory with the megabytes truncated into arg1, so 7.8
        // MB gives 7, and logs an analytics event.
        float space = new FreeSpaceUtil().getFreeSpaceMb();
        if (space < 10) {
            Message msg = Message.obtain();
            msg.what = msgLowMemory;
            msg.arg1 = (int) space;
            mHandler.sendMessage(msg);
            AnalyticsUtil.logEvent(MainActivity.this, "内部空间检测", "内存小于10M");
        }
        // StartupTask runs last, after the listeners, the permission prompt and the space check
        // are in place.
        new StartupTask().run(this);
    }

    public void dismissLoadingDialog() {

        // Safe to call before any dialog exists; it only dismisses one that showPermissionDialog
        // created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private LoadingDialog loadingDialog;

    /**
     * Creates the loading dialog once and reuses it; onResume checks whether it is showing to hold
     * back the rate prompt.
     */
    public void showPermissionDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void removeAds() {
        // Does nothing until initAdHelper has created the helper.
        if (adHelper != null) adHelper.startPurchaseFlow();
    }

    @Override
    public void initView() {

        // The toolbar title is blanked and the home-as-up arrow disabled, so the custom nav_menu
        // view opens the drawer.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.nav_menu).setOnClickListener(this);
        drawerLayout.addDrawerListener(new DrawerStateListener(this));

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);

        logOutLayout = (LinearLayout) findViewById(R.id.ly_nav_log_out);
        logOutText = (TextView) findViewById(R.id.ly_nav_log_out_tv);
        shareAppRedTip = (ImageView) findViewById(R.id.share_app_red_tip);
        menuShareAppRedTip = findViewById(R.id.nav_menu_share_app_red_tip);
        logOutText.setText(getResources().getString(R.string.log_out_facebook_ins, "Facebook"));

        ImageView ivNav = (ImageView) findViewById(R.id.nav_backg);
        Glide.with(this).load(R.drawable.ic_nav_cover).into(ivNav);
        findViewById(R.id.ly_nav_instagram).setOnClickListener(this);
        findViewById(R.id.ly_nav_facebook).setOnClickListener(this);
        findViewById(R.id.ly_nav_toInstagram).setOnClickListener(this);
        findViewById(R.id.ly_nav_toFacebook).setOnClickListener(this);
        // Remove-ads and more-apps are shown only when ads are not removed and removal is enabled
        // in AdConfig; the two checks read the remove state from User and from PurchaseManager
        // respectively.
        if (!User.getInstance(this).isRemoveAd() && AdConfig.isRemoveAdEnabled()) {
            findViewById(R.id.ly_nav_removeads).setVisibility(View.VISIBLE);
            findViewById(R.id.ly_nav_removeads).setOnClickListener(this);
        } else {
            findViewById(R.id.ly_nav_removeads).setVisibility(View.GONE);
        }
        findViewById(R.id.ly_nav_history).setOnClickListener(this);
        findViewById(R.id.ly_nav_howto).setOnClickListener(this);
        findViewById(R.id.ly_nav_more_app).setOnClickListener(this);
        if (PurchaseManager.isAdRemoved(this) || !AdConfig.isRemoveAdEnabled()) {
            findViewById(R.id.ly_nav_more_app).setVisibility(View.GONE);
        }
        findViewById(R.id.ly_nav_setting).setOnClickListener(this);
        findViewById(R.id.ly_nav_share_app).setOnClickListener(this);
        logOutLayout.setOnClickListener(this);
        // The log-out row appears only when a Facebook cookie is stored; PrivateLoginEvent can
        // show it later.
        if (!TextUtils.isEmpty(User.getInstance(this).getUserFBCookie())) {
            logOutLayout.setVisibility(View.VISIBLE);
        } else {
            logOutLayout.setVisibility(View.GONE);
        }

        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getAppVersionName(this));
        versionText.setOnClickListener(this);
        // In debug mode the label also shows the stored ad test choices.
        if (User.getInstance(MainActivity.this).isDebugEnable())
            updateVersionText();

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // from_touch_floating_window marks the activity active early; the other from values are
        // checked after the pager exists.
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent
                    .getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("from_touch_floating_window")) {
                    isActive = true;
                }
            }
        }

        // Three tabs are always built in this order: tab 0 is the guide in module 2 and the
        // Facebook page otherwise, tab 1 is the link downloader, and tab 2 is history. Every tab
        // index used in this class depends on this order.
        ArrayList<String> tabTitles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Only module 2 lets the pager scroll by swiping; the other modules turn scrolling off.
        if (User.getInstance(this).getCurrentModule() == 2) {
            tabTitles.add(getString(R.string.nav_download));
            fragments.add(GuideFragment.newInstance(0));
            viewPager.setEnableScroll(true);
        } else {
            tabTitles.add(getString(R.string.facebook));
            // A fromLink extra is passed to the Facebook fragment as an argument under the same
            // key.
            String url = getIntent().getStringExtra("fromLink");
            if (TextUtils.isEmpty(url)) {
                fragments.add(FacebookFragment.newInstance(0));
            } else {
                FacebookFragment fragment = new FacebookFragment();
                Bundle bundle = new Bundle();
                bundle.putString("fromLink", url);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            viewPager.setEnableScroll(false);
        }

        tabTitles.add(getString(R.string.link));
        linkFragment = new DownloadUrlFragment();
        fragments.add(linkFragment);

        tabTitles.add(getString(R.string.nav_history));
        fragments.add(FinishedFileListFragment.newInstance(0));

        MainPagerAdapter adapter2 = new MainPagerAdapter(
                getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Keeps all three fragments attached whichever tab is shown, so the fragment lookups in
        // onBackPressed and onClick can find them.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.addOnPageChangeListener(new TabChangeListener(this));
        // Re-shows the history red dot for a flag stored before this launch.
        if (User.getInstance(this).isShowRedDot()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RedDotEvent(true));
        }

        if (intent != null) {
            String from = intent
                    .getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                // Launches from the intent dialog or from a notification open history through
                // ProcessStepEvent(2).
                if (from.equals("from_intent_dialog") || from.equals("from_notification")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProcessStepEvent(2));
                }
            }
        }

        // Module 0 opens on the link tab and module 1 on the Facebook tab; module 2 keeps the
        // pager's default tab.
        if (User.getInstance(this).getCurrentModule() == 0) {
            viewPager.setCurrentItem(1);
        }

        if (User.getInstance(this).getCurrentModule() == 1) {
            viewPager.setCurrentItem(0);
        }

        isActive = true;
    }

    /**
     * Created on the main thread during construction; only setModuleAndReload posts to it.
     */
    private Handler delayHandler = new Handler();

    /**
     * Links that have already raised a window since the last dismissFloatWindows; the public
     * methods below let listeners check and drop entries.
     */
    private ArrayList<String> downloadLinks = new ArrayList<>();

    public boolean containsDownloadLink(String downloadLink) {
        return downloadLinks != null && downloadLinks.contains(downloadLink);
    }

    public void removeDownloadLink(String downloadLink) {
        if (downloadLinks != null) {
            downloadLinks.remove(downloadLink);
        }
    }

    /**
     * Returns the live MainActivity if there is one; otherwise it starts a new one with the
     * restart extra and returns the given activity, so a non-null argument always yields a
     * non-null result.
     */
    public static Activity getInstanceOrRestart(Activity activity) {
        MainActivity current = instance;
        if (current == null) {
            restartMainActivity(activity);
            return activity;
        }
        return current;
    }

    /**
     * Builds an explicit intent to MainActivity from the application context, sets restart to
     * true, and starts it from the given context.
     */
    private static void restartMainActivity(Context context) {
        Intent intent = new Intent();
        intent.putExtra("restart", true);
        intent.setComponent(new ComponentName(context.getApplicationContext(),
                MainActivity.class));
        context.startActivity(intent);
        DebugLog.logInfo("restart MainActivity");
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RestartAppEvent event) {
        // Closes this instance when a restart is announced.
        finish();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedDotEvent event) {
        // Saves the flag only when hiding the dot; showing it does not persist anything. Tab 2
        // gets the red-dot custom view on the first event, and later events toggle the existing
        // dot. Any exception is printed and ignored.
        try {
            if (!event.show) {
                User.getInstance(this).setShowRedDot(false);
                User.getInstance(this).save(this);
            }
            TabLayout.Tab tab = tabLayout
                    .getTabAt(2);
            View view = tab.getCustomView();
            if (view == null) {
                View v = LayoutInflater.from(this).inflate(
                        R.layout.tab_layout_reddot, null);
                v.findViewById(R.id.red_dot).setVisibility(
                        event.show ? View.VISIBLE
                                : View.GONE);
                tab.setCustomView(v);
            } else {
                view.findViewById(R.id.red_dot).setVisibility(
                        event.show ? View.VISIBLE
                                : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FloatWindowTouchEvent event) {
        // Only logs, and returns early before initView has run.
        if (viewPager == null)
            return;
        DebugLog.logInfo("touch float window event");
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabColorEvent event) {
        // A null selection is ignored, and coloring applies only when the A/B switch does not fix
        // tab colors.
        if (event.selected == null) {
            return;
        }
        if (!AbTestUtil.isTabColorFixed(this)) {
            setLinkTabColor(event.selected);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrivateLoginEvent event) {
        // Shows the log-out row after a private login, matching initView, which shows it when a
        // cookie is stored.
        if (logOutLayout.getVisibility() != View.VISIBLE)
            logOutLayout.setVisibility(View.VISIBLE);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareAppRedEvent event) {
        if (event.show) {
            shareAppRedTip.setVisibility(View.VISIBLE);
            menuShareAppRedTip.setVisibility(View.VISIBLE);
        } else {
            shareAppRedTip.setVisibility(View.GONE);
            menuShareAppRedTip.setVisibility(View.GONE);
        }
    }

    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStatusEvent event) {
        // Delegates entirely to BaseActivity's handler.
        super.onEventMainThread(event);
    }

    /**
     * Colors the title of tab 2's custom view when one exists; a tab without a custom view is left
     * unchanged, and errors are printed.
     */
    void setLinkTabColor(boolean selected) {
        try {
            View view = tabLayout.getTabAt(2).getCustomView();
            if (view != null) {
                ((TextView) view.findViewById(R.id.title))
                        .setTextColor(getResources().getColor(selected ? R.color.colorTabSelected : R.color.colorTab));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadFinishedEvent event) {
        // Every finished download is passed on and may raise its own window.
        showFloatWindow(event.fileInfo);
    }

    /**
     * Skips a link that already has a window only while the activity is in the foreground.
     * Otherwise it creates a window, records it and its link so dismissFloatWindows and
     * containsDownloadLink can find them, shows it at the bottom anchored to the pager, and then
     * attaches the file-click and download listeners.
     */
    private void showFloatWindow(FileInfo file) {
        if (isForeground && containsDownloadLink(file.getDownloadLink()))
            return;
        floatWindow = new DownloadFloatWindow(this, file);
        floatWindows.add(floatWindow);
        downloadLinks.add(file.getDownloadLink());
        floatWindow.showAtLocation(viewPager, Gravity.BOTTOM, 0,
                0);
        floatWindow.setOnFileClickListener(new FileClickListener(this));
        floatWindow.setOnDownloadListener(new DownloadLinkListener(this));
    }
}
