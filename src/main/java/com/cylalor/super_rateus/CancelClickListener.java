/*
 * Click handler for the cancel button of the rate prompt built by
 * RateDialogManager.showRateDialog: it closes that dialog, then reports the dismissal only if a
 * listener was supplied.
 */
package com.cylalor.super_rateus;

import android.app.Dialog;
import android.view.View;

import unnamed.RateListener;

class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final RateDialogManager owner;
    final RateListener listener;

    CancelClickListener(RateDialogManager owner, Dialog dialog, RateListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
