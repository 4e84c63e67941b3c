/*
 * Runs the billing inventory query for PurchaseManager's skuList, with an empty second list, and
 * sends results to IabInventoryListener; billingHelper must already be set by IabSetupRunnable,
 * otherwise the exception is printed.
 */
package com.dralavia.videodownloaderforinstagram.util;

import java.util.ArrayList;

class IabInventoryRunnable implements Runnable {
    final PurchaseManager outer; // inner class 外部实例引用

    IabInventoryRunnable(PurchaseManager purchaseManager) {
        this.outer = purchaseManager;
    }

    @Override
    public void run() {
        try {
            this.outer.billingHelper.queryInventory(true, outer.skuList, new ArrayList<String>(), new IabInventoryListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
