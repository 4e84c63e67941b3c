/*
 * Opens the video player for a FileInfo that DownloadDialogListener chose once storage permission
 * is confirmed.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

class FileDownloadCallback implements PermissionHelper.PlayerCallback {
    final  DownloadDialogListener parent;
    final  FileInfo fileInfo;

    FileDownloadCallback(DownloadDialogListener parent, FileInfo fileInfo) {
        this.parent = parent;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onConfirm() {
        AppUtils.openVideoPlayer(parent.parent.activity, fileInfo);
    }
}
