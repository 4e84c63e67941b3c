/*
 * LoginPromptDialog callback for OldLoginActivity that only records an analytics event under its
 * own category; the activity stays open and no login is started.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

import unnamed.LoginPromptDialog;

class OldLoginRemindListener implements LoginPromptDialog.Callback {
    final OldLoginActivity activity;

    OldLoginRemindListener(OldLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click() {
        AnalyticsUtil.logEvent(activity, "登录页-B", "点击挽留对话框");
    }
}
