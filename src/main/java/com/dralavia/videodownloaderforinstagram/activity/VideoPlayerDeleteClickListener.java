/*
 * Handles the delete button of the video player's history-item dialog: it logs the click, removes
 * the download for the given file, logs again and closes the player.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

class VideoPlayerDeleteClickListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;
    final FileInfo info;

    VideoPlayerDeleteClickListener(VideoPlayerActivity o, FileInfo fileInfo) {
        activity = o;
        info = fileInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtil.logEventAndMark(activity, activity.pageName, "删除按钮", "");
        DownloadHelper.removeDownload(activity, info);

        AnalyticsUtil.logEventAndMark(activity, "browser dialog", "click del history item", "");
        // The player is closed after removal because the file it was showing has just been
        // deleted.
        activity.finish();
    }
}
