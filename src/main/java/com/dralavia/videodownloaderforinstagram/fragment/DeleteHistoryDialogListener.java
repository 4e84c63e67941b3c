/*
 * Dialog button listener for the history dialog's delete choice. It asks the owning fragment to
 * delete its selected files, then records an analytics event using the fragment's context.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class DeleteHistoryDialogListener implements DialogInterface.OnClickListener {

    final FinishedFileListFragment fragment;

    DeleteHistoryDialogListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteSelectedFiles();
        AnalyticsUtil.logEventAndMark(fragment.getContext(), "browser dialog", "click del history item", "");
    }
}
