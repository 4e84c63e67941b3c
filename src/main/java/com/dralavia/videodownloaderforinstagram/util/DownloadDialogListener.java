/*
 * Handles the choices in the download-options dialog that ShowDownloadDialogTask opens. It can
 * play the media online or download it as video or audio, and closing the dialog releases the
 * URL's pending mark. Each download path skips URLs the owner already has, then calls
 * owner.startDownload and dismisses the dialog. Online playback prefers a finished history record
 * and falls back to a fresh FileInfo.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkInfo;

import unnamed.DownloadOptionsDialog;
import unnamed.HistoryManager;

class DownloadDialogListener implements DownloadOptionsDialog.Listener {
    final  ShowDownloadDialogTask parent;
    final  DownloadOptionsDialog dialog;

    DownloadDialogListener(ShowDownloadDialogTask parent, DownloadOptionsDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onWatchOnline() {
        AnalyticsUtil.logEventAndMark(parent.activity, "browser dialog", "watch onLine", "");

        // The most recent history entry for the page URL decides whether playback uses a stored
        // file or the remote link.
        HistoryVo history = HistoryManager.getInstance().findLastByUrl(parent.activity, parent.url);
        final FileInfo fileInfo;
        if (history == null) {
            fileInfo = new FileInfo();
            fileInfo.setFileType(parent.fileType);
            fileInfo.setResLink(parent.resLink);
            fileInfo.setDownloadLink(parent.url);
        } else {
            FileInfo tmp = DownloadHelper.toFileInfo(parent.activity, history);
            // Only a record whose download state is 2 is reused; any other state, like a missing
            // record, gets a FileInfo rebuilt from the task's type, resource link and URL.
            if (tmp.getDownloadState() == 2) {
                fileInfo = tmp;
            } else {
                fileInfo = new FileInfo();
                fileInfo.setFileType(parent.fileType);
                fileInfo.setResLink(parent.resLink);
                fileInfo.setDownloadLink(parent.url);
            }
        }
        // request storage permission to open player
        if (PermissionHelper.requestStoragePermission(parent.activity, new FileDownloadCallback(this, fileInfo))) {
            AppUtils.openVideoPlayer(parent.activity, fileInfo);
        }
    }

    @Override
    public void dismiss() {
        // Clears the mark that ShowDownloadDialogTask set, so a later dialog for the same URL can
        // show again.
        parent.owner.removePending(parent.url);
    }

    @Override
    public void onDownload(String newFileName) {
        if (parent.owner.hasExistingDownload(parent.activity, parent.url)) {
            return;
        }
        // Type 2 is passed here and for the video choice, while the audio choice below passes 4.
        parent.owner.startDownload(parent.activity, parent.url, parent.resLink, newFileName, 2);
        dialog.dismiss();
    }

    @Override
    public void onDownloadVideo(VideoCrawInfo info) {
        // Video and audio choices check and download their own link, not the page URL.
        if (parent.owner.hasExistingDownload(parent.activity, info.getDownloadLink())) {
            return;
        }
        parent.owner.startDownload(parent.activity, info.getDownloadLink(), parent.resLink, info.getPublisherName(), 2);
        dialog.dismiss();
    }

    @Override
    public void onDownloadAudio(VideoLinkInfo videoLinkInfo) {
        if (parent.owner.hasExistingDownload(parent.activity, videoLinkInfo.getLink())) {
            return;
        }
        parent.owner.startDownload(parent.activity, videoLinkInfo.getLink(), parent.resLink, videoLinkInfo.getPublisherName(), 4);
        dialog.dismiss();
    }
}
