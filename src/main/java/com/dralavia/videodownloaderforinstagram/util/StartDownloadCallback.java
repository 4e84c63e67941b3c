/*
 * Queues a download once storage permission is confirmed. It builds a unique file name and adjusts
 * it for audio, logs analytics by type, adds the task and shows a start toast.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.widget.Toast;

import facebookvideodownloader.videodownloaderforfacebook.R;

class StartDownloadCallback implements PermissionHelper.PlayerCallback {

    final DownloadHelper2 owner;
    final Activity activity;
    final String url;
    final String referer;
    final int fileType;
    final String resLink;

    StartDownloadCallback(DownloadHelper2 owner,
                          Activity activity,
                          String url,
                          String referer,
                          int fileType,
                          String resLink) {
        this.owner = owner;
        this.activity = activity;
        this.url = url;
        this.referer = referer;
        this.fileType = fileType;
        this.resLink = resLink;
    }

    @Override
    public void onConfirm() {
        String fileName = AppUtils.buildUniqueFileName(activity, url, referer);

        // For type 4, a name containing ".mp4" becomes the result of stripFileExtension followed
        // by ".mp3".
        if (fileType == 4 && fileName.contains(".mp4")) {
            fileName = AppUtils.stripFileExtension(fileName) + ".mp3";
        }

        if (fileType == 4) {
            AnalyticsUtil.logEventAndMark(activity, "fb tab下载", "fb tab下的下载音频数", "");
        }

        // Only type 2 writes the download URL to the log.
        if (fileType == 2) {
            LogManager.log(activity, "fb tab下载链接为：" + url);
            AnalyticsUtil.logEventAndMark(activity, "fb tab下载", "fb tab下的下载视频数", "");
        }

        // The resource link is passed where DownloadDialogCallback passes a page title.
        DownloadHelper.addDownloadTask(activity, url, resLink, fileType, fileName);
        AnalyticsUtil.logEventAndMark(activity, "browser dialog", "download", "");

        ToastUtil.showToast(activity, activity.getString(R.string.start_downloading), Toast.LENGTH_LONG);
    }

}
