/*
 * LoginPromptDialog callback for RemindLoginActivity: logs an analytics event, then calls
 * openLoginPage before finish, so the login page is opened while the activity is still running.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

import unnamed.LoginPromptDialog;

class RemindLoginBackKeyListener implements LoginPromptDialog.Callback {
    final RemindLoginActivity activity;

    RemindLoginBackKeyListener(RemindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click() {
        AnalyticsUtil.logEvent(activity, "登录提醒页-B", "物理返回键弹出的挽留对话框，点击登陆");
        activity.openLoginPage();
        activity.finish();
    }
}
