/*
 * Starts a folder chooser for the given request code after logging an analytics event. It goes
 * ahead only when the storage permission check returns true, and it picks the screen by how many
 * external storage roots exist.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.videodownloaderforinstagram.activity.choosefolder.ChooseStorageActivity;
import com.dralavia.videodownloaderforinstagram.activity.choosefolder.FolderSelectActivity;

import java.util.ArrayList;

public class FolderPicker {

    public static void chooseFolder(AppCompatActivity activity, int requestCode) {
        AnalyticsUtil.logEventWithParam(activity, "下载目录", "点击存储路径的人数");
        // On false the method returns without launching anything, so a result reaches the activity
        // under requestCode only when a screen is started here.
        boolean hasPermission = PermissionHelper.requestStoragePermission(activity, null);
        if (hasPermission) {
            // 选择文件夹
            ArrayList<String> allPath = ExternalDirUtil.getExternalStorageDirs(activity);
            // More than one root, for example internal storage plus an SD card, opens
            // ChooseStorageActivity with the full list; one or none goes straight to
            // FolderSelectActivity.
            if (allPath.size() > 1) {
                Intent intent = new Intent(activity, ChooseStorageActivity.class);
                AnalyticsUtil.logEventWithParam(activity, "下载目录", "has sd card");

                intent.putStringArrayListExtra("allPath", allPath);
                activity.startActivityForResult(intent, requestCode);

            } else {
                Intent intent = new Intent(activity, FolderSelectActivity.class);
                AnalyticsUtil.logEventWithParam(activity, "下载目录", "no sd card");
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
