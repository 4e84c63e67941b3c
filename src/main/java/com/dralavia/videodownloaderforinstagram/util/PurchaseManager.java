/*
 * Drives the one-time in-app purchase that removes ads, and caches its prices on the User record.
 * startPurchaseFlow checks Google Play services, replaces any BillingHelper and starts its setup
 * with IabQueryFinishedListener. launchPurchase then starts the purchase flow for the configured
 * sku, and PurchaseResultListener receives the outcome. Outcomes reach the owner as messages 0 and
 * 1 sent to handler. Billing activity results reach the helper only through handleActivityResult.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PurchaseManager {
    private final String paymentChannel = "IAB";
    /**
     * Filled by the constructor with the store sku from BillingClientFactory.getSku.
     */
    final List<String> skuList = new ArrayList();
    Activity activity;
    private boolean billingReady = true;
    com.dralavia.videodownloaderforinstagram.iab.BillingHelper billingHelper;
    PurchaseCallback callback;
    Handler handler = new PurchaseMessageHandler(this);
    private String sku = "";

    public interface PurchaseCallback {
        void onComplete();
    }

    public static boolean isAdRemoved(Context context) {
        if (context == null) {
            return false;
        }
        return User.getInstance(context).isRemoveAd();
    }

    /**
     * Does nothing when sku is empty or differs from BillingClientFactory.getSku for the activity.
     * It starts the flow with request code 104, and results come back through handleActivityResult
     * and PurchaseResultListener.
     */
    final void launchPurchase() {
        if (!TextUtils.isEmpty(this.sku)) {
            try {
                if (!this.billingReady) {
                    Log.e("iab", "setup failed");
                    this.handler.sendEmptyMessage(0);
                    return;
                }
                Log.e("iab", "setup success");
                if (com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory.getSku(this.activity).equals(this.sku)) {
                    try {
                        IabLogger.log(this.activity, "IAB", "开始付费");
                        this.billingHelper.launchPurchaseFlow(this.activity, this.sku, 104, new PurchaseResultListener(this));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        this.handler.sendEmptyMessage(0);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * BadTokenException is caught, since it is thrown when the activity's window is no longer
     * valid, so a late failure report does not crash.
     */
    final void showPurchaseFailedDialog() {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder(this.activity);
            builder.setTitle(R.string.purchased_failed_title);
            builder.setMessage(R.string.purchased_failed);
            builder.setPositiveButton(android.R.string.ok, new DialogCancelListener(this));
            builder.setNegativeButton(R.string.cancel, new DialogDismissListener(this));
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * sku is the product the caller wants; launchPurchase only proceeds if it equals the factory
     * sku added to skuList here.
     */
    public PurchaseManager(Activity activity, String sku, PurchaseCallback listener) {
        this.activity = activity;
        this.sku = sku;
        this.callback = listener;
        this.skuList.add(com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory.getSku(activity));
    }

    public void startSetup() {
        new Thread(new IabSetupRunnable(this)).start();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller's thread must have one,
     * such as the main thread. IabInventoryRunnable then runs later on that thread.
     */
    public void scheduleStartPurchase() {
        new Handler().post(new IabInventoryRunnable(this));
    }

    /**
     * Static forwarder that lets other classes in the package reach the private
     * saveInventoryPrices.
     */
    static void access$2700(PurchaseManager manager, com.dralavia.videodownloaderforinstagram.iab.Inventory iabInventory) {
        manager.saveInventoryPrices(iabInventory);
    }

    public void startPurchaseFlow() {
        IabLogger.log(this.activity, "IAB", "开始付费流程");
        // Any availability result other than 0 shows the failure dialog and stops.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.activity) != 0) {
            showPurchaseFailedDialog();
            IabLogger.log(this.activity, "IAB", "GP服务不可以");
            return;
        }
        try {
            // An existing helper is disposed before a new one is made, so repeated calls leave one
            // live helper.
            if (this.billingHelper != null) {
                this.billingHelper.dispose();
                this.billingHelper = null;
            }
            this.billingHelper = new com.dralavia.videodownloaderforinstagram.iab.BillingHelper(this.activity.getApplicationContext(), com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory.getPublicKey(this.activity));
            this.billingHelper.startSetup(new IabQueryFinishedListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRemoveAdPrice2(Context context) {
        return User.getInstance(context).getRemoveAdPrice();
    }

    public boolean handleActivityResult(int requestCode, int responseCode, Intent intent) {
        // Returns false when no helper exists yet, leaving the result to the caller.
        return this.billingHelper != null ? this.billingHelper.handleActivityResult(requestCode, responseCode, intent) : false;
    }

    private void saveInventoryPrices(com.dralavia.videodownloaderforinstagram.iab.Inventory inv) {
        if (inv.getSkuDetails(com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory.getSku(this.activity)) == null) return;
        String storePrice = inv.getSkuDetails(com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory.getSku(this.activity)).getPrice();
        // original price: store price taken as 20% of it, converted from micros
        BigDecimal bd = new BigDecimal(inv.getSkuDetails(com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory.getSku(this.activity)).getPriceAmountMicros() / 0.2f / 1000000.0f);
        // Example: 1,000,000 micros gives 1000000 / 0.2 / 1000000 = 5.0, written as "5.00" after
        // scaling to two decimals. The store's formatted price string is saved unchanged.
        String originalPrice = bd.setScale(2, 4).toPlainString();
        User.getInstance(this.activity).setRemoveAdPrice(storePrice);
        User.getInstance(this.activity).setRemoveAdOriginalPrice(originalPrice);
        // Both prices are saved on the User record that getRemoveAdPrice2 and
        // getRemoveAdOriginalPrice2 read.
        User.getInstance(this.activity).save(this.activity);
    }

    public static String getRemoveAdOriginalPrice2(Context context) {
        return User.getInstance(context).getRemoveAdOriginalPrice();
    }

    /**
     * A second call finds the helper null and does nothing.
     */
    public void dispose() {
        if (this.billingHelper != null) {
            this.billingHelper.release();
            this.billingHelper = null;
        }
    }
}
