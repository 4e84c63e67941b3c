/*
 * Handles rating outcomes like RateFlowListener but always logs under the variant A names.
 */
package com.dralavia.videodownloaderforinstagram.util;

import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.videodownloaderforinstagram.activity.SettingActivity;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.RateListener;

class RateFlowSimpleListener implements RateListener {
    final  RateUsHelper owner;
    final  AdStatePrefs progressHandler;
    final  AppCompatActivity activity;

    RateFlowSimpleListener(RateUsHelper owner, AdStatePrefs progressHandler, AppCompatActivity activity) {
        this.owner = owner;
        this.progressHandler = progressHandler;
        this.activity = activity;
    }

    @Override
    public void onFiveStar() {
        // Five stars, a lower rating and a finished flow all set the progress to 100.
        progressHandler.setProgress(100);
        AnalyticsUtil.logRateUs(activity);
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "五星评分");
    }

    @Override
    public void onFinished() {
        progressHandler.setProgress(100);
    }

    @Override
    public void onOtherStar() {
        progressHandler.setProgress(100);
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "其他评分");
        // Only a lower rating opens the feedback screen.
        SettingActivity.sendFeedback(activity, R.string.feedback);
    }

    @Override
    public void onDialogDismissed() {
        // Dismissal logs only, leaving the progress unchanged.
        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框关闭");
    }

    @Override
    public void onStarChanged(int choice) {

    }
}
