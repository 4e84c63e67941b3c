/*
 * Sends the edited name, trimmed of surrounding whitespace, to the dialog's result listener. It
 * does not close the dialog, leaving that, or a call to showError, to the listener.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.view.View;

/**
 * RenameDialog 确认按钮监听器
 */
class RenameConfirmClickListener implements View.OnClickListener {

    final RenameDialog dialog;

    RenameConfirmClickListener(RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onResult(dialog, dialog.messageEdit.getText().toString().trim());
        }
    }
}
