/*
 * Runs the purchase flow's message codes for PurchaseManager: 0 shows the failure dialog, 1 shows
 * a success toast, saves the remove-ad flag and posts 2, and 2 calls the manager's callback if one
 * is set. Other codes are ignored.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

class PurchaseMessageHandler extends Handler {
    final PurchaseManager host;

    PurchaseMessageHandler(PurchaseManager purchaseManager) {
        host = purchaseManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                host.showPurchaseFailedDialog();
                break;
            case 1:
                Toast.makeText(host.activity, host.activity.getString(R.string.purchased_success), Toast.LENGTH_LONG).show();
                User.getInstance(host.activity).setRemoveAd(true);
                User.getInstance(host.activity).save(host.activity);
                // Chains to message 2 so a direct purchase ends in the same callback as the
                // inventory path.
                host.handler.sendEmptyMessage(2);
                break;
            case 2:
                if (host.callback != null) {
                    host.callback.onComplete();
                    break;
                }
                break;
        }
    }
}
