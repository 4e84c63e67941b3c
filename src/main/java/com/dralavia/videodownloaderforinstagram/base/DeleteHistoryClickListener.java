/*
 * Positive-button listener of the preview delete dialog. It holds the FileInfo captured when the
 * dialog was built instead of rereading the activity's field.
 */
package com.dralavia.videodownloaderforinstagram.base;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

class DeleteHistoryClickListener implements DialogInterface.OnClickListener {
    final BasePreActivity activity;
    final FileInfo info;

    DeleteHistoryClickListener(BasePreActivity activity, FileInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AnalyticsUtil.logEventAndMark(activity, activity.getPageName(), "删除按钮", "");

        // Removal happens between the two analytics events. The activity is then finished because
        // the file it was previewing has been deleted.
        DownloadHelper.removeDownload(activity, info);

        AnalyticsUtil.logEventAndMark(activity, "browser dialog", "click del history item", "");

        activity.finish();
    }
}
