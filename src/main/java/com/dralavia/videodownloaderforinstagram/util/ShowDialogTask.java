/*
 * Runnable posted to the UI thread that builds a video link dialog for one URL and title and
 * attaches a CrawlDialogListener that reads this task's fields. It then shows the dialog unless
 * the activity is finishing.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;

import unnamed.VideoLinkDialog;

class ShowDialogTask implements Runnable {

    final VideoDownloadHelper parent;
    final Activity activity;
    final String downloadUrl;
    final String title;
    final int fileType;
    final String pageUrl;

    ShowDialogTask(VideoDownloadHelper parent, Activity activity, String downloadUrl, String title, int fileType, String pageUrl) {
        this.parent = parent;
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.title = title;
        this.fileType = fileType;
        this.pageUrl = pageUrl;
    }

    @Override
    public void run() {
        VideoLinkDialog dialog = new VideoLinkDialog(activity, downloadUrl, title);
        dialog.setListener(new CrawlDialogListener(this, dialog));
        // Showing a dialog on a finishing activity can fail with a window error, so it is skipped
        // then.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
