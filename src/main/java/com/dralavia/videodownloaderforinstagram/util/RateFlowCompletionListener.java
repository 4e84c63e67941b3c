/*
 * Reacts to the rating dialog's outcomes for one activity, tagging each analytics event with
 * variant A or B depending on planA. Five stars, other stars and a finished flow all set the
 * shared progress to 100. A lower rating also opens the feedback screen, and a dismissal only
 * logs.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;

import com.dralavia.videodownloaderforinstagram.activity.SettingActivity;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.RateDialogListener;

class RateFlowCompletionListener implements RateDialogListener {

  final  RateUsHelper owner;
  final  AdStatePrefs progressHandler;
  final  Activity activity;
  /**
   * Picks which of the two variant names each analytics event is filed under.
   */
  final boolean planA;

    RateFlowCompletionListener(RateUsHelper owner, AdStatePrefs progressHandler, Activity activity, boolean planA) {
        this.owner = owner;
        this.progressHandler = progressHandler;
        this.activity = activity;
        this.planA = planA;
    }

    @Override
    public void onStarChanged(int choice) {

    }

    @Override
    public void onFiveStar() {
        // Set before logging, so the rating counts as done even if logging fails.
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
        progressHandler.setProgress(100);
    }

    @Override
    public void onOtherStar() {
        // A rating below five also counts as done, and the user is then sent to the feedback
        // screen.
        progressHandler.setProgress(100);
        if (planA) {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "其他评分");
        } else {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-B", "其他评分");
        }
        SettingActivity.sendFeedback(activity, R.string.feedback);
    }

    @Override
    public void onDialogDismissed(int choice) {
        // Dismissal logs only and leaves the progress unchanged, so an unfinished flow is not
        // marked done.
        if (planA) {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框关闭");
        } else {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-B", "对话框关闭");
        }
    }

    @Override
    public void onEvent(String flow, String name, String param) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

}
