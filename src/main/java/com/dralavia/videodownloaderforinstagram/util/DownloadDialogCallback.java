/*
 * Starts a single-file download when the user picks an item in a download dialog. It first checks
 * whether the URL is already downloading, then checks storage permission. Without permission it
 * hands its own fields to FbPhotoDownloadCallback, which repeats the same steps once access is
 * confirmed.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.widget.Toast;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.DownloadClickListener;
import unnamed.DownloadItem;

class DownloadDialogCallback implements DownloadClickListener {

    final DownloadHelper2 owner;
    final Activity activity;
    final String url;
    final String referer;
    final String pageTitle;
    final int fileType;

    DownloadDialogCallback(DownloadHelper2 owner,
                           Activity activity,
                           String url,
                           String referer,
                           String pageTitle,
                           int fileType) {
        this.owner = owner;
        this.activity = activity;
        this.url = url;
        this.referer = referer;
        this.pageTitle = pageTitle;
        this.fileType = fileType;
    }

    @Override
    public void onDownloadClick(DownloadItem tag) {
        // An existing download for this URL ends the click here, so the same file is never queued
        // twice.
        if (owner.hasExistingDownload(activity, url)) {
            return;
        }
        // True only when both storage permissions are already granted; otherwise the callback is
        // kept for after the permission prompt and nothing is queued now.
        if (PermissionHelper.requestStoragePermission(activity, new FbPhotoDownloadCallback(this))) {
            AnalyticsUtil.logEventAndMark(activity, "fb tab下载", "fb tab开始下载图片", "");
            // The file name is built from the URL and the referer, so each download gets its own
            // name.
            String fileName = AppUtils.buildUniqueFileName(activity, url, referer);
            DownloadHelper.addDownloadTask(activity, url, pageTitle, fileType, fileName);
            ToastUtil.showToast(activity, activity.getString(R.string.start_downloading), Toast.LENGTH_LONG);
        }
    }

}
