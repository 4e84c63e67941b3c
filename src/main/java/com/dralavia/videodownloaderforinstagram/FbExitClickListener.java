/*
 * Handles the confirming button of the Facebook log-out dialog. It hides MainActivity's log-out
 * layout, clears the stored Facebook cookie and private-download flag on the User singleton and
 * saves it, removes all WebView cookies, then posts FbLogoutEvent.
 */
package com.dralavia.videodownloaderforinstagram;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;

import unnamed.FbLogoutEvent;

/**
 * 确认退出 Facebook 登录：清除保存的 cookie 并发出退出事件。
 */
class FbExitClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  FbExitClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AnalyticsUtil.logEvent(activity, "facebook_web", "click menu exit ok");
    activity.logOutLayout.setVisibility(View.GONE);
    // Both User fields are changed before a single save call persists them.
    User.getInstance(activity).setDownloadFBPrivate(false);
    User.getInstance(activity).setUserFBCookie("");
    User.getInstance(activity).save(activity);
    // CookieSyncManager is created before CookieManager is used, as older Android versions
    // require.
    CookieSyncManager.createInstance(activity);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.removeAllCookie();
    org.greenrobot.eventbus.EventBus.getDefault().post(new FbLogoutEvent());
  }
}
