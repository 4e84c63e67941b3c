/*
 * Decides how to prompt for login when a download needs account access. When private download is
 * on by A/B flag, it opens RemindLoginActivity or FacebookLoginActivity. It first finishes the
 * other of the two if that is the current activity. If the main activity isn't in the foreground
 * or a splash ad is showing, it sets pendingRemind and returns; for the remind view it also sets
 * pendingLoginInfo. When the flag is off it signals a private download instead: through
 * DownloadServiceManager on Oreo or later, otherwise with an EventBus PrivateDownloadEvent,
 * followed by a toast. isPrivateLink judges a post link by the length of its shortcode.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.App;
import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.activity.FacebookLoginActivity;
import com.dralavia.videodownloaderforinstagram.activity.RemindLoginActivity;
import com.dralavia.videodownloaderforinstagram.service.DownloadServiceManager;
import com.dralavia.videodownloaderforinstagram.vo.Cookie;
import com.dralavia.videodownloaderforinstagram.vo.LoginInfo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import unnamed.SplashAd;
import unnamed.PrivateDownloadEvent;

/**
 * <p>
 * Helper for login-related remind logic
 */
public class LoginRemindHelper {
    /**
     * Set when a prompt was put off because the app wasn't in a state to show it; static, so it is
     * shared by all callers.
     */
    public static boolean pendingRemind = false;
    /**
     * Keeps the LoginInfo of a remind prompt that was put off; set to null right after a remind
     * screen is launched.
     */
    public static LoginInfo pendingLoginInfo;

    // ── Open login flows ─────────────────────────────────────────────────────

    public static void openRemindLoginView(Context context, LoginInfo loginInfo) {
        if (AbTestUtil.isPrivateEnabled(context)) {
            DebugLog.logInfo("***************** openRemindLoginView isOnTop:" + MainActivity.isForeground);
            DebugLog.logInfo("***************** openRemindLoginView isShowing:" + SplashAd.getInstance().isShowing());
            DebugLog.logInfo("***************** openRemindLoginView loginInfo:" + pendingLoginInfo);

            // Putting the prompt off is decided before any activity is finished, so nothing is
            // closed when it returns here.
            if (!MainActivity.isForeground || SplashAd.getInstance().isShowing()) {
                pendingLoginInfo = loginInfo;
                pendingRemind = true;
                return;
            }
            // Only one login screen is kept open: the Facebook login screen is finished before the
            // remind screen opens, and the reverse happens in openFacebookLoginView.
            if (App.getInstance().getCurrentActivity() != null
                    && App.getInstance().getCurrentActivity() instanceof FacebookLoginActivity) {
                App.getInstance().getCurrentActivity().finish();
            }
            pendingLoginInfo = loginInfo;
            Intent it = new Intent(context, RemindLoginActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("LoginInfo", pendingLoginInfo);
            context.startActivity(it);
            // Cleared after the launch because the LoginInfo now travels in the intent extra, so
            // nothing is left pending.
            pendingLoginInfo = null;
        } else {
            if (DownloadHelper.isOreoOrLater()) {
                DownloadServiceManager.getInstance().notifyPrivateDownload();
            } else {
                EventBus.getDefault().post(new PrivateDownloadEvent());
            }
            ToastUtil.showToast(context, context.getString(R.string.private_download_other), Toast.LENGTH_LONG);
        }
    }

    public static void openFacebookLoginView(Context context, String link) {
        if (AbTestUtil.isPrivateEnabled(context)) {
            // When the Facebook login is put off, only the flag is recorded; the link is not kept
            // anywhere.
            if (!MainActivity.isForeground || SplashAd.getInstance().isShowing()) {
                pendingRemind = true;
                return;
            }
            if (App.getInstance().getCurrentActivity() != null
                    && App.getInstance().getCurrentActivity() instanceof RemindLoginActivity) {
                App.getInstance().getCurrentActivity().finish();
            }
            Intent it = new Intent(context, FacebookLoginActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("FBDownload", true);
            it.putExtra("fromLink", link);
            context.startActivity(it);
        } else {
            if (DownloadHelper.isOreoOrLater()) {
                DownloadServiceManager.getInstance().notifyPrivateDownload();
            } else {
                EventBus.getDefault().post(new PrivateDownloadEvent());
            }
            ToastUtil.showToast(context, context.getString(R.string.private_download_other), Toast.LENGTH_LONG);
        }
    }

    public static void openRetryLogin(Context context) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setProfileUrl("");
        loginInfo.setFullname("");
        loginInfo.setUsername("");
        // The retry prompt uses empty profile fields and the login type "TYPE_TWO_RETRY".
        loginInfo.setLoginType("TYPE_TWO_RETRY");
        openRemindLoginView(context, loginInfo);
    }

    // ── URL checks ───────────────────────────────────────────────────────────

    public static boolean isPrivateLink(Context context, String link) {
        try {
            // Takes the text between "/p/" and the next "/". For example, ".../p/ABC123/" gives
            // "ABC123", whose length 6 marks it private only if 6 is greater than the configured
            // shortcode length.
            String regEx = "/p/(.*?)/";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(link);
            if (m.find()) {
                String topic = m.group(1);
                return topic.length() > AbTestUtil.getPrivateShortcodeLength(context);
            }
        } catch (Exception e) {
            // Any exception, such as from a null link, counts the link as private; links without
            // the pattern return false.
            return true;
        }
        return false;
    }

    public static void openPrivateAccountLogin(Context context) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setProfileUrl("");
        // The private-account prompt puts the private_account string in the full name and sets no
        // login type.
        loginInfo.setFullname(context.getString(R.string.private_account));
        loginInfo.setUsername("");
        openRemindLoginView(context, loginInfo);
    }

    // ── WebView Cookie check ─────────────────────────────────────────────────

    public interface CookieCallback {
        /**
         * @param cookie parsed cookie from WebView
         */
        void onCookieReceived(Cookie cookie);
    }

}
