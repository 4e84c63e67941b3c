/*
 * Handles the user-agent hint button in FacebookFragment; it only writes a debug log line and an
 * analytics event, changing no state or UI.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;

/**
 * 点击提示user-agent的按钮，进行打点提示
 * */
class UserAgentClickListener implements View.OnClickListener {

    final FacebookFragment fragment;

    UserAgentClickListener(FacebookFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DebugLog.logInfo("点击了user-agent提示");
        AnalyticsUtil.logEventAndMark(fragment.getActivity(), "user-agent点击量", "在facebook登录页点击了", "");
    }
}
