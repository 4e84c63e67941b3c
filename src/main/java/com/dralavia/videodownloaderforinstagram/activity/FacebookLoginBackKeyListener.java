/*
 * When a LoginPromptDialog button is clicked, records an analytics event under the same category
 * as the blank-area listener, then calls handleLoginResult on FacebookLoginActivity before
 * finishing it.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

import unnamed.LoginPromptDialog;

class FacebookLoginBackKeyListener implements LoginPromptDialog.Callback {
    final FacebookLoginActivity activity;

    FacebookLoginBackKeyListener(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click() {
        AnalyticsUtil.logEvent(activity, "登录提醒页-F", "物理返回键弹出的挽留对话框，点击登陆");
        activity.handleLoginResult();
        activity.finish();
    }
}
