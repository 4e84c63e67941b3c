/*
 * Runs when the user confirms the sdcard choice. It saves the sdcard path as the download path
 * only if it exists and is writable, and it sets result 102 in that case. The storage screen
 * closes either way.
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import android.content.Intent;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;

import java.io.File;

import unnamed.ConfirmDialog;

class SdcardConfirmListener implements ConfirmDialog.DialogConfirmListener {
    final ChooseStorageActivity activity;

    SdcardConfirmListener(ChooseStorageActivity o) {
        activity = o;
    }

    @Override
    public void onClick() {
        AnalyticsUtil.logEventWithParam(activity, "下载目录", "confirm use sdcard path");
        // Index 1 is the sdcard path; ChooseStorageActivity finishes early unless the list holds
        // at least two entries.
        File destDir = new File(activity.paths.get(1));
        if (destDir.exists() && destDir.canWrite()) {
            User.getInstance(activity).setNewDownloadPath(activity.paths.get(1));
            User.getInstance(activity).save(activity);
            Intent intent = new Intent();
            activity.setResult(102, intent);
        }
        activity.finish();
    }
}
