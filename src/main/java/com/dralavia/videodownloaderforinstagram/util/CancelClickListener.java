/*
 * Turns a dialog button press into a cancel notice for a permission-result callback, so the caller
 * learns the user declined the overlay setup.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final  PermissionHelper.PermissionResultCallback callback;

    CancelClickListener(PermissionHelper.PermissionResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback is optional, so a null one makes the button only close the dialog.
        if (callback != null) {
            callback.cancel();
        }
    }
}
