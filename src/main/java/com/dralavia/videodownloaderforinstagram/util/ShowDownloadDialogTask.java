/*
 * Builds and shows the download-options dialog for one URL, wired to a DownloadDialogListener. A
 * pending set in the owner stops a second dialog for the same URL, and the listener's dismiss
 * clears the mark.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;

import unnamed.DownloadOptionsDialog;

class ShowDownloadDialogTask implements Runnable {
    final DownloadHelper2 owner;
    final Activity activity;
    final String url;
    final String fatherUrl;
    final int fileType;
    final String resLink;

    ShowDownloadDialogTask(DownloadHelper2 owner,
                           Activity activity,
                           String url,
                           String fatherUrl,
                           int fileType,
                           String resLink) {
        this.owner = owner;
        this.activity = activity;
        this.url = url;
        this.fatherUrl = fatherUrl;
        this.fileType = fileType;
        this.resLink = resLink;
    }

    @Override
    public void run() {
        DownloadOptionsDialog newDownloadDialog = new DownloadOptionsDialog(activity, url, fatherUrl);
        newDownloadDialog.setListener(new DownloadDialogListener(this, newDownloadDialog));
        // Skipped if the URL already has an open dialog or the activity is finishing, since
        // showing a dialog on a finishing activity can fail.
        if (!owner.isPending(url) && !activity.isFinishing()) {
            newDownloadDialog.show();
            // Marked after show, so the mark only exists while this dialog is open.
            owner.addPending(url);
        }
    }
}
