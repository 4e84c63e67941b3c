/*
 * Stand-in for the Google Play billing wrapper (Play billing can't be had here).
 * It answers unpaid: setup works, the inventory holds no purchase and no store details,
 * a purchase flow ends without buying. Only test code may add an owned product ({@link #OWNED_SKUS}).
 * Callbacks arrive on the main thread, as the real billing service delivers them.
 */
package com.dralavia.videodownloaderforinstagram.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BillingHelper {

    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int ERROR_HELPER_DISPOSED = -1001;

    /** Products the store reports as owned. Empty: nothing is bought. Only tests add to it. */
    public static final Set<String> OWNED_SKUS = new CopyOnWriteArraySet<>();

    public interface ResultListener {
        void onResult(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryLoaded(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;

    public BillingHelper(Context context, String base64Key) {
    }

    public void startSetup(final ResultListener listener) {
        checkNotDisposed();
        setupDone = true;
        mainHandler.post(() -> listener.onResult(new BillingResult(RESULT_OK, "Setup successful.")));
    }

    public void queryInventory(boolean querySkuDetails, List<String> skus, List<String> subsSkus,
                               final InventoryListener listener) {
        checkSetupDone();
        final Inventory inventory = new Inventory();
        if (skus != null) {
            for (String sku : skus) {
                if (OWNED_SKUS.contains(sku)) {
                    inventory.purchases.put(sku, new Purchase(sku));
                }
            }
        }
        mainHandler.post(() -> listener.onInventoryLoaded(new BillingResult(RESULT_OK, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnPurchaseFinishedListener listener) {
        checkSetupDone();
        mainHandler.post(() -> listener.onPurchaseFinished(
                new BillingResult(RESULT_ITEM_UNAVAILABLE, "Google Play billing is not available"), null));
    }

    /** No purchase flow is ever pending, so no activity result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
    }

    public void release() {
        dispose();
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed of");
        }
    }

    private void checkSetupDone() {
        checkNotDisposed();
        if (!setupDone) {
            throw new IllegalStateException("BillingHelper is not set up");
        }
    }
}
