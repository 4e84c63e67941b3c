/*
 * Opens the system application-details settings page for this app from a "package:" URI, where the
 * user can grant the storage permission.
 */
package com.dralavia.videodownloaderforinstagram.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    OpenAppSettingsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception, such as no activity handling the settings intent, is printed and
        // swallowed, so the click then has no effect.
        try {
            //打开本application的详情页
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
