/*
 * Callback for a LoginPromptDialog in LoginDialogActivity that only logs an analytics event on
 * click; it neither finishes the activity nor starts a login.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

import unnamed.LoginPromptDialog;

class LoginDialogRemindListener implements LoginPromptDialog.Callback {
    final LoginDialogActivity activity;

    LoginDialogRemindListener(LoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click() {
        AnalyticsUtil.logEvent(activity, "登录页-C", "点击挽留对话框");
    }
}
