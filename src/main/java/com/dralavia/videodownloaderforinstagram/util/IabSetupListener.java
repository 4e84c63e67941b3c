/*
 * Finishes billing setup for IabSetupRunnable: a null or unsuccessful result is logged through
 * IabLogger, with the error message when there is one, and stops there.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.util.Log;

import com.dralavia.videodownloaderforinstagram.iab.BillingHelper;
import com.dralavia.videodownloaderforinstagram.iab.BillingResult;

class IabSetupListener implements BillingHelper.ResultListener {
    final IabSetupRunnable outer; // inner class 外部实例引用

    IabSetupListener(IabSetupRunnable iabSetupRunnable) {
        this.outer = iabSetupRunnable;
    }

    @Override
    public void onResult(BillingResult gVar) {
        if (gVar == null || !gVar.isSuccess()) {
            IabLogger.log(this.outer.outer.activity, "IAB setup", "failed");
            if (gVar != null) {
                IabLogger.log(this.outer.outer.activity, "IAB-setup error", gVar.getMessage());
                return;
            }
            return;
        }
        Log.e("iab", " setup success");
        // The purchase start is scheduled only after a successful setup.
        this.outer.outer.scheduleStartPurchase();
        IabLogger.log(this.outer.outer.activity, "IAB setup", "success");
    }
}
