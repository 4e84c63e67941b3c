/*
 * Click handler in OldLoginActivity that only writes a debug log line and a marked analytics event
 * with an empty label; it changes no state and opens nothing on screen.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;

class OldLoginUserAgentListener implements View.OnClickListener {
    final OldLoginActivity activity;

    OldLoginUserAgentListener(OldLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DebugLog.logInfo("点击了user-agent提示");
        AnalyticsUtil.logEventAndMark(activity, "user-agent点击量", "在OldLoginActivity登录页点击了", "");
    }
}
