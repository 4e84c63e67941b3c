/*
 * Applies the language picked in a SettingActivity dialog: the clicked item index goes to
 * LanguageUtil.setLanguage, the dialog is dismissed, the app is restarted and the settings screen
 * closes.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.LanguageUtil;

class LanguageDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LanguageDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LanguageUtil.setLanguage(activity, which);
        dialog.dismiss();
        DownloadHelper.restartApp(activity, "change language");
        activity.finish();
    }
}
