/*
 * Reacts to a rating flow's outcomes, choosing variant A or B analytics names by planA. Five
 * stars, other stars and completion each set the shared progress to 100. A lower rating also opens
 * feedback, while dismissal only logs.
 */
package com.dralavia.videodownloaderforinstagram.util;

import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.videodownloaderforinstagram.activity.SettingActivity;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.RateListener;

class RateFlowListener implements RateListener {

    final  RateUsHelper owner;
    final  AdStatePrefs progressHandler;
    final  AppCompatActivity activity;
    /**
     * True files events under the A name; false files them under the B name.
     */
    final boolean planA;

    RateFlowListener(RateUsHelper owner, AdStatePrefs progressHandler, AppCompatActivity activity, boolean planA) {
        this.owner = owner;
        this.progressHandler = progressHandler;
        this.activity = activity;
        this.planA = planA;
    }

    @Override
    public void onFiveStar() {
        // Marks the rating step complete before logging the five-star event.
        progressHandler.setProgress(100);
        AnalyticsUtil.logRateUs(activity);
        if (planA) {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "五星评分");
        } else {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-B", "五星评分");
        }
    }

    @Override
    public void onFinished() {
        // Finishing the flow marks it complete even without a star event.
        progressHandler.setProgress(100);
    }

    @Override
    public void onStarChanged(int choice) {

    }

    @Override
    public void onOtherStar() {
        // A lower rating is still complete, and the user is sent on to send feedback.
        progressHandler.setProgress(100);
        if (planA) {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "其他评分");
        } else {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-B", "其他评分");
        }
        SettingActivity.sendFeedback(activity, R.string.feedback);
    }

    @Override
    public void onDialogDismissed() {
        // Dismissal logs the variant's close event only and leaves the progress as it was.
        if (planA) {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框关闭");
        } else {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-B", "对话框关闭");
        }
    }



}
