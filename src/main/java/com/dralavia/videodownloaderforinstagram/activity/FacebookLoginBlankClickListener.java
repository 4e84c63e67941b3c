/*
 * LoginPromptDialog callback for FacebookLoginActivity that logs its own analytics action, then
 * runs handleLoginResult before finishing; it differs from the back-key listener only in the
 * logged action text.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

import unnamed.LoginPromptDialog;

class FacebookLoginBlankClickListener implements LoginPromptDialog.Callback {
    final FacebookLoginActivity activity;

    FacebookLoginBlankClickListener(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click() {
        AnalyticsUtil.logEvent(activity, "登录提醒页-F", "点击空白区域弹出的挽留对话框，点击登陆");
        activity.handleLoginResult();
        activity.finish();
    }
}
