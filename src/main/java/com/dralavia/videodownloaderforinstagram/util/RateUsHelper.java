/*
 * Chooses and shows a rate dialog, either the RateDialogManager flow or the RateUsDialog, based on
 * AbTestUtil flags. Every path first needs the rate feature flag and AdConfig's permission. The
 * two checked paths also stop when the stored rate state is 100, while the marking paths skip that
 * check and instead record on the User that the dialog was shown. Each dialog's listener receives
 * the prefs and the activity.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.RateUsConfig;
import unnamed.RateUsDialog;

/**
 * Shows the rate dialogs; the dialog variant and the plan come from {@link AbTestUtil}.
 */
public class RateUsHelper {

    /** Shows the rate dialog in the variant chosen for this user. */
    public void showRateIfNeeded(AppCompatActivity activity) {
        if (AbTestUtil.isNewRateEnabled(activity)) {
            showSuperRateDialog(activity);
        } else {
            showRateDialog(activity);
        }
    }

    /** Shows the rate dialog and marks it as shown for the user. */
    public void showRateDialogAuto(AppCompatActivity activity) {
        if (AbTestUtil.isNewRateEnabled(activity)) {
            markAndShowRateDialog(activity);
        } else {
            showRateDialogWithTip(activity);
        }
    }

    public void showSuperRateDialog(AppCompatActivity activity) {
        if (!AbTestUtil.isRateUsEnabled(activity)) return;
        if (!AdConfig.isRateAllowed()) return;

        AdStatePrefs prefs = new AdStatePrefs(activity);
        // 100 is the value the rate callbacks store once the user rated or finished, so this stops
        // the dialog after that.
        if (prefs.getRateState() == 100) return;

        // The plan flag picks the A or B label for the open event and is handed on to the
        // listener.
        boolean isGroupA = AbTestUtil.isNewRatePlanEnabled(activity);

        if (isGroupA) {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框打开");
        } else {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-B", "对话框打开");
        }

        com.cylalor.super_rateus.RateDialogManager flow = new com.cylalor.super_rateus.RateDialogManager();
        flow.setThemeMode(1);
        flow.setAdapter(new RateUsConfig(1));
        flow.show(activity, new RateFlowListener(this, prefs, activity, isGroupA));
    }

    /**
     * Same gates and logging as showSuperRateDialog, but shows the RateUsDialog instead of the
     * RateDialogManager flow.
     */
    public void showRateDialog(Activity activity) {
        if (!AbTestUtil.isRateUsEnabled(activity)) return;
        if (!AdConfig.isRateAllowed()) return;

        AdStatePrefs prefs = new AdStatePrefs(activity);
        if (prefs.getRateState() == 100) return;

        boolean isGroupA = AbTestUtil.isNewRatePlanEnabled(activity);

        if (isGroupA) {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框打开");
        } else {
            AnalyticsUtil.logEventWithParam(activity, "评分方案-B", "对话框打开");
        }

        RateUsDialog rateDialog = new RateUsDialog(activity, false);
        rateDialog.show(activity, new RateFlowCompletionListener(this, prefs, activity, isGroupA));
    }

    /**
     * Shows without checking the stored rate state and always logs under the A label; the User
     * flag is saved before the dialog opens.
     */
    public void markAndShowRateDialog(AppCompatActivity activity) {
        if (!AbTestUtil.isRateUsEnabled(activity)) return;
        if (!AdConfig.isRateAllowed()) return;

        AdStatePrefs prefs = new AdStatePrefs(activity);
        User.getInstance(activity).setShowRateDialog(true);
        User.getInstance(activity).save(activity);

        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框打开");

        com.cylalor.super_rateus.RateDialogManager flow = new com.cylalor.super_rateus.RateDialogManager();
        flow.setThemeMode(1);
        RateUsConfig dc = new RateUsConfig(2);
        flow.setAdapter(dc);
        flow.show(activity, new RateFlowSimpleListener(this, prefs, activity));
    }

    public void showRateDialogWithTip(Activity activity) {
        if (!AbTestUtil.isRateUsEnabled(activity)) return;
        if (!AdConfig.isRateAllowed()) return;

        AdStatePrefs prefs = new AdStatePrefs(activity);
        User.getInstance(activity).setShowRateDialog(true);
        User.getInstance(activity).save(activity);

        AnalyticsUtil.logEventWithParam(activity, "评分方案-A", "对话框打开");

        RateUsDialog rateDialog = new RateUsDialog(activity, false);
        // Keeps the text after the first blank line of the tip string, e.g. "X\n\nY" gives "Y",
        // and prefixes it with the download-success text and a blank line.
        String tipMessage = activity.getString(R.string.lib_rate_dialog_tip);
        String rateMessage = tipMessage.split("\n\n")[1];
        rateDialog.setMessage(activity.getString(R.string.toast_download_post_success) + "\n\n" + rateMessage);
        rateDialog.setNegativeText(R.string.later);
        rateDialog.show(activity, new RateDialogCallback(this, prefs, activity));
    }
}
