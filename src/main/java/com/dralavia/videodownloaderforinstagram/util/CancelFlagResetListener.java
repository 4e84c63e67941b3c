/*
 * Handles a dialog being cancelled by setting the shared AppState.jumpDialogShown flag back to
 * false, so code that checks the flag sees it cleared.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.common.AppState;

final class CancelFlagResetListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AppState.jumpDialogShown = false;
    }
}
