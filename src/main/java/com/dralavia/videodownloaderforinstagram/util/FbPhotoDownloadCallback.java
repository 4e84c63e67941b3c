/*
 * Runs the deferred image download for a DownloadDialogCallback once storage permission is
 * confirmed. It reads that owner's activity, URL, referer, title and type, and repeats the owner's
 * granted path: log the event, build a unique name, queue the task, then show the toast.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.widget.Toast;

import facebookvideodownloader.videodownloaderforfacebook.R;

class FbPhotoDownloadCallback implements PermissionHelper.PlayerCallback {
    final DownloadDialogCallback owner;

    FbPhotoDownloadCallback(DownloadDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        AnalyticsUtil.logEventAndMark(owner.activity, "fb tab下载", "fb tab开始下载图片", "");
        String fileName = AppUtils.buildUniqueFileName(owner.activity, owner.url, owner.referer);
        DownloadHelper.addDownloadTask(owner.activity, owner.url, owner.pageTitle, owner.fileType, fileName);
        ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.start_downloading), Toast.LENGTH_LONG);
    }
}
