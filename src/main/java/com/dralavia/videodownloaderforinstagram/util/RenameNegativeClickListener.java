/*
 * Cancel button handler that notifies the optional cancel listener and then dismisses the dialog,
 * which also hides the soft keyboard.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.view.View;

/**
 * RenameDialog 取消按钮监听器
 */
class RenameNegativeClickListener implements View.OnClickListener {

    final RenameDialog dialog;

    RenameNegativeClickListener(RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel(dialog);
        }
        dialog.dismiss();
    }
}
