/*
 * Receives the star-rating fragment's result and routes the user onward through RateDialogManager,
 * forwarding the same listener to every follow-up step. A rating above 3 leads to the rate prompt
 * when the content adapter reports in-app review available, or straight to the market page
 * otherwise; 3 or lower leads to the feedback dialog. The fragment is dismissed afterwards.
 */
package com.cylalor.super_rateus;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.RateContent;
import unnamed.RateDialogFragment;
import unnamed.RateListener;

class RateCallback implements RateDialogFragment.RateResultListener {
    final AppCompatActivity activity;
    final RateDialogFragment rateDialog;
    final RateDialogManager owner;
    final RateListener listener;

    RateCallback(RateDialogManager owner, RateListener listener, AppCompatActivity activity, RateDialogFragment rateDialog) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
        this.rateDialog = rateDialog;
    }

    @Override
    public void onRated(int rate, RateContent contentAdapter) {
        if (listener != null) {
            listener.onStarChanged(rate);
        }
        // Example: rate 4 or 5 takes this branch; rate 3 goes to feedback.
        if (rate > 3) {
            if (contentAdapter != null && contentAdapter.isInAppReviewAvailable(activity)) {
                owner.showRateDialog(activity, this.listener);
            } else {
                // rate on market
                owner.openMarket(activity, this.listener);
            }
        } else {
            // show feedback
            owner.showFeedbackDialog(activity, this.listener);
        }

        if (rateDialog != null) {
            rateDialog.dismissDialog();
        }
    }

    @Override
    public void onGoMarket() {
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if (rateDialog != null && rateDialog.isAdded()) {
            owner.openMarket(rateDialog.getActivity(), this.listener);
            try {
                rateDialog.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
