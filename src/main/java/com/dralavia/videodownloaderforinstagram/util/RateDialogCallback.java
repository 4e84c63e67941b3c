/*
 * Five stars, other stars and finished all set the rate state to 100, which makes RateUsHelper's
 * checked paths return early later; other stars also open feedback. Dismissal only logs, so a
 * later checked call can show the dialog again.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;

import com.dralavia.videodownloaderforinstagram.activity.SettingActivity;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.RateDialogListener;

/**
 * Rate dialog callback that stores the rate state and logs the plan A events.
 */
class RateDialogCallback implements RateDialogListener {

    final RateUsHelper helper;
    final AdStatePrefs state;
    final Activity activity;

    RateDialogCallback(RateUsHelper helper, AdStatePrefs state, Activity activity) {
        this.helper = helper;
        this.state = state;
        this.activity = activity;
    }

    @Override
    public void onFiveStar() {
        state.setRateState(100);
        AnalyticsUtil.logRateUs(activity);
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "五星评分");
    }

    @Override
    public void onFinished() {
        state.setRateState(100);
    }

    @Override
    public void onOtherStar() {
        state.setRateState(100);
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "其他评分");
        // Feedback opens after the state is saved, so a low rating is not asked for again.
        SettingActivity.sendFeedback(activity, R.string.feedback);
    }

    @Override
    public void onDialogDismissed(int score) {
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框关闭");
    }

    /**
     * Star changes, events and errors are ignored.
     */
    @Override
    public void onStarChanged(int score) {
    }

    @Override
    public void onEvent(String title, String message, String mail) {
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
