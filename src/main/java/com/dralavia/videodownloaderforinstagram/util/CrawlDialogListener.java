/*
 * Relays events from a video link dialog to the VideoDialogListener of the VideoDownloadHelper
 * that owns the ShowDialogTask. It reaches that helper through parent.parent and reads the
 * helper's title and htmlVo. Watching online uses the download history to pick what to play, then
 * opens the player directly or through a permission callback. Failure, crawl and link results
 * notify the helper listener first and then close the dialog, while the dismiss callback only
 * notifies.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkInfo;

import unnamed.HistoryManager;
import unnamed.VideoLinkDialog;

class CrawlDialogListener implements VideoLinkDialog.Listener {

    final ShowDialogTask parent;
    final VideoLinkDialog dialog;

    CrawlDialogListener(ShowDialogTask parent, VideoLinkDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onWatchOnline() {
        AnalyticsUtil.logEventAndMark(parent.activity, "browser dialog", "watch onLine", "");
        HistoryVo history = HistoryManager.getInstance().findLastByUrl(parent.activity, parent.downloadUrl);
        FileInfo fileInfo = new FileInfo();
        FileInfo playInfo;

        // With no history record for the download URL, playback uses the page and download links
        // the task was given.
        if (history == null) {
            fileInfo.setFileType(parent.fileType);
            fileInfo.setResLink(parent.pageUrl);
            fileInfo.setDownloadLink(parent.downloadUrl);
            playInfo = fileInfo;
        } else {
            playInfo = DownloadHelper.toFileInfo(parent.activity, history);
            // Only a finished download is played from its history record
            if (playInfo.getDownloadState() != 2) {
                fileInfo.setFileType(parent.fileType);
                fileInfo.setResLink(parent.pageUrl);
                fileInfo.setDownloadLink(parent.downloadUrl);
                playInfo = fileInfo;
            }
        }

        // Opens the player right away when the permission is already granted
        if (PermissionHelper.requestStoragePermission(parent.activity, new FileInfoCallback(this, playInfo))) {
            AppUtils.openVideoPlayer(parent.activity, playInfo);
        }

        // This fires whether or not permission was already granted, so the player may open later
        // through FileInfoCallback, after the listener has been told.
        if (parent.parent.listener != null) {
            parent.parent.listener.onDownloadReady();
        }
    }

    @Override
    public void dismiss() {
        if (parent.parent.listener != null) {
            parent.parent.listener.onDismiss(parent.parent);
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        // Reports the URL the task started with, not a crawled link.
        if (parent.parent.listener != null) {
            parent.parent.listener.onCrawlFailed(parent.parent, parent.downloadUrl, parent.parent.title, parent.parent.htmlVo);
        }
        dialog.dismiss();
    }

    @Override
    public void onCrawled(VideoCrawInfo crawInfo) {
        // Passes the crawled download link rather than the task's downloadUrl, along with the
        // helper's title rather than the task's.
        if (parent.parent.listener != null) {
            parent.parent.listener.onCrawlReady(parent.parent, crawInfo.getDownloadLink(), parent.parent.title, parent.parent.htmlVo);
        }
        dialog.dismiss();
    }

    @Override
    public void onLinkFound(VideoLinkInfo linkInfo) {
        if (parent.parent.listener != null) {
            parent.parent.listener.onLinkReady(parent.parent, linkInfo.getLink());
        }
        dialog.dismiss();
    }
}
