/*
 * Click handler for the rate button of the rate prompt: it opens the market page through
 * RateDialogManager.openMarket, which also reports onFiveStar, then dismisses the dialog.
 */
package com.cylalor.super_rateus;

import android.app.Dialog;
import android.view.View;

import unnamed.RateListener;

class RateClickListener implements View.OnClickListener {
    final Dialog dialog;
    final RateDialogManager owner;
    final RateListener listener;

    RateClickListener(RateDialogManager owner, Dialog dialog, RateListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // rate on google
        if (dialog != null && dialog.getContext() != null) {
            owner.openMarket(dialog.getContext(), listener);
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
