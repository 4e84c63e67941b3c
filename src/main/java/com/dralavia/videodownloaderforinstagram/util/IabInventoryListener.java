/*
 * Handles the inventory result from the query that IabInventoryRunnable starts. On success it
 * looks up the purchase for the app's SKU and stores a remove-ad flag in the User record: true if
 * a purchase exists, false otherwise. It then hands the inventory to PurchaseManager.access$2700
 * and posts message 2 so PurchaseMessageHandler runs the completion callback. An unsuccessful
 * result does nothing, and exceptions are printed and swallowed.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.util.Log;

import com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory;
import com.dralavia.videodownloaderforinstagram.iab.BillingHelper;
import com.dralavia.videodownloaderforinstagram.iab.BillingResult;
import com.dralavia.videodownloaderforinstagram.iab.Inventory;
import com.dralavia.videodownloaderforinstagram.iab.Purchase;
import com.dralavia.videodownloaderforinstagram.vo.User;

class IabInventoryListener implements BillingHelper.InventoryListener {
    final IabInventoryRunnable outer;

    IabInventoryListener(IabInventoryRunnable iabInventoryRunnable) {
        this.outer = iabInventoryRunnable;
    }

    @Override
    public void onInventoryLoaded(BillingResult gVar, Inventory inventory) {
        try {
            if (gVar.isSuccess()) {
                // does the user have the premium upgrade?
                boolean purchased;
                Purchase purchaseVo = inventory.getPurchase(BillingClientFactory.getSku(this.outer.outer.activity));
                Log.e("--year-forever--", purchaseVo + "--");
                // Whether a purchase object exists for the SKU is the only thing read from it
                // here.
                if (purchaseVo == null) {
                    purchased = false;
                } else {
                    purchased = true;
                }
                if (!purchased) {
                    // Both branches save right away, so an account with no purchase turns ads back
                    // on as well as an owned one turning them off.
                    User.getInstance(this.outer.outer.activity).setRemoveAd(false);
                    User.getInstance(this.outer.outer.activity).save(this.outer.outer.activity);
                } else {
                    User.getInstance(this.outer.outer.activity).setRemoveAd(true);
                    User.getInstance(this.outer.outer.activity).save(this.outer.outer.activity);
                }
                Log.e("--result--", inventory.getSkuDetails(BillingClientFactory.getSku(this.outer.outer.activity)) + "--");
                PurchaseManager.access$2700(this.outer.outer, inventory);
                // Message 2 is posted only after the flag is saved, so the callback sees the
                // updated value.
                this.outer.outer.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
