/*
 * Begins billing setup for PurchaseManager: it logs the start, builds a BillingHelper from the
 * application context and public key, and starts setup with IabSetupListener.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory;
import com.dralavia.videodownloaderforinstagram.iab.BillingHelper;

class IabSetupRunnable implements Runnable {
    final PurchaseManager outer;  // inner class 外部实例引用

    IabSetupRunnable(PurchaseManager purchaseManager) {
        outer = purchaseManager;
    }

    @Override
    public void run() {
        try {
            IabLogger.log(this.outer.activity, "IAB setup", "start");
            // Stored on the manager before startSetup, so later steps such as IabInventoryRunnable
            // find the helper in place.
            this.outer.billingHelper = new BillingHelper(this.outer.activity.getApplicationContext(), BillingClientFactory.getPublicKey(this.outer.activity));
            this.outer.billingHelper.startSetup(new IabSetupListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
