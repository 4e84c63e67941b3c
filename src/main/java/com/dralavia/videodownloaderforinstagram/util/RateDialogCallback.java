package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;

import unnamed.RateUsListener;

/**
 * Rate dialog callback that stores the rate state and logs the plan A events.
 */
class RateDialogCallback implements RateUsListener {

    final RateUsHelper helper;
    final AdStatePrefs state;
    final Activity activity;

    RateDialogCallback(RateUsHelper helper, AdStatePrefs state, Activity activity) {
        this.helper = helper;
        this.state = state;
        this.activity = activity;
    }

    @Override
    public void onFiveStarRating() {
        state.setRateState(100);
        AnalyticsUtil.logRateUs(activity);
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "五星评分");
    }

    @Override
    public void onRated() {
        state.setRateState(100);
    }

    @Override
    public void onOtherRating() {
        state.setRateState(100);
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "其他评分");
    }

    @Override
    public void onDismissed(int score) {
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框关闭");
    }

    @Override
    public void onRatingChanged(int score) {
    }

    @Override
    public void onFeedback(String title, String message, String mail) {
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
