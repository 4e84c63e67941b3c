/*
 * Opens the video player for a prepared FileInfo once storage permission is confirmed, using the
 * activity of the CrawlDialogListener's task.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

class FileInfoCallback implements PermissionHelper.PlayerCallback {

    final CrawlDialogListener outer;
    final FileInfo fileInfo;

    FileInfoCallback(CrawlDialogListener outer, FileInfo fileInfo) {
        this.outer = outer;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onConfirm() {
        AppUtils.openVideoPlayer(outer.parent.activity, fileInfo);
    }
}
