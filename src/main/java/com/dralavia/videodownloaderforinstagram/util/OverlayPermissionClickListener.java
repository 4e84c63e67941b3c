/*
 * Sends the user to the system screen that grants drawing over other apps for this package, then
 * tells the callback that a request was made.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import unnamed.ErrorReporter;

final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final PermissionHelper.PermissionResultCallback callback;

    OverlayPermissionClickListener(Context context, PermissionHelper.PermissionResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // This flag lets the settings screen start from a context that may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Runs only after startActivity returns; if launching throws, the callback is skipped
            // and the error is reported.
            if (callback != null) {
                callback.request();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }
}
