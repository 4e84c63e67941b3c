/*
 * Purchase result listener for PurchaseManager: a failed result posts message 0, which
 * PurchaseMessageHandler turns into the purchase-failed dialog, and any other result goes on to
 * launchPurchase.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.dralavia.videodownloaderforinstagram.iab.BillingHelper;
import com.dralavia.videodownloaderforinstagram.iab.BillingResult;

class IabQueryFinishedListener implements BillingHelper.ResultListener {
    final PurchaseManager outer; // inner class 外部实例引用

    IabQueryFinishedListener(PurchaseManager purchaseManager) {
        this.outer = purchaseManager;
    }

    @Override
    public void onResult(BillingResult result) {
        if (result.isFailure()) {
            this.outer.handler.sendEmptyMessage(0);
        } else {
            this.outer.launchPurchase();
        }
    }
}
