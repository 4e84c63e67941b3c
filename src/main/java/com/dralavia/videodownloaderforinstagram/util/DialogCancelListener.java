/*
 * Dialog button listener that keeps a reference to its PurchaseManager; its onClick body is empty,
 * so a click runs no code here.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final PurchaseManager outer; // inner class 外部实例引用

    DialogCancelListener(PurchaseManager purchaseManager) {
        this.outer = purchaseManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
