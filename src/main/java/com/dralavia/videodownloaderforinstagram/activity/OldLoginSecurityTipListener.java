/*
 * Click handler in OldLoginActivity that logs and marks an analytics event with an empty label,
 * then asks the activity to show its security tip.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class OldLoginSecurityTipListener implements View.OnClickListener {
    final OldLoginActivity activity;

    OldLoginSecurityTipListener(OldLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.logEventAndMark(activity, "私密弹框登录页", "点击了安全提示框", "");
        activity.showSecurityTip();
    }
}
