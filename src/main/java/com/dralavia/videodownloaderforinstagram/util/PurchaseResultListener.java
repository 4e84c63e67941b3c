/*
 * Receives the billing outcome for PurchaseManager.launchPurchase. Success marks ads removed on
 * the User record, saves it and sends message 1 to the manager's handler. Failure logs the result
 * message and sends message 0, except for response -1005, which sends nothing.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.util.Log;

import com.dralavia.videodownloaderforinstagram.vo.User;

class PurchaseResultListener implements com.dralavia.videodownloaderforinstagram.iab.BillingHelper.OnPurchaseFinishedListener {
    final PurchaseManager owner;

    PurchaseResultListener(PurchaseManager manager) {
        this.owner = manager;
    }

    @Override
    public void onPurchaseFinished(com.dralavia.videodownloaderforinstagram.iab.BillingResult result, com.dralavia.videodownloaderforinstagram.iab.Purchase purchase) {
        if (result.isSuccess()) {
            Log.e("iab", "purchase success");
            AnalyticsUtil.logEventAndMark(this.owner.activity, "IAB", "Pay to Remove Ads Forever", "Success");
            // The flag is saved before message 1 is sent, so a handler that reads isAdRemoved
            // already sees true.
            User.getInstance(this.owner.activity).setRemoveAd(true);
            User.getInstance(this.owner.activity).save(this.owner.activity);
            this.owner.handler.sendEmptyMessage(1);
            IabLogger.log(this.owner.activity, "IAB", "付费成功");
            return;
        }
        IabLogger.log(this.owner.activity, "IAB", "付费失败");
        AnalyticsUtil.logEventAndMark(this.owner.activity, "IAB", "Pay to Remove Ads Forever", "Failed");
        Log.e("iab", "purchase failed " + result.getMessage());
        IabLogger.log(this.owner.activity, "IAB-error", result.getMessage());
        if (result == null || result.getResponse() != -1005) {
            this.owner.handler.sendEmptyMessage(0);
        }
    }
}
