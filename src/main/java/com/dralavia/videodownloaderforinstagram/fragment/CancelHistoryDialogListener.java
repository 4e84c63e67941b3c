/*
 * Dialog button listener for the history dialog's cancel choice. It only records an analytics
 * event through the owning fragment's context; it neither changes the selection nor deletes
 * anything.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class CancelHistoryDialogListener implements DialogInterface.OnClickListener {

    final FinishedFileListFragment fragment;

    CancelHistoryDialogListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtil.logEventAndMark(fragment.getContext(), "browser dialog", "click cancel history item", "");
    }
}
