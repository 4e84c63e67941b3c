/*
 * Asks for storage read and write access again when the user allows from the storage tip dialog.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

final class StoragePermissionClickListener implements DialogInterface.OnClickListener {
    final  Activity activity;

    StoragePermissionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the same request code 12 as requestStoragePermission, so both requests share one
        // result path.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            12);
    }
}
