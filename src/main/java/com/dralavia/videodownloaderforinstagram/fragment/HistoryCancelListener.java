/*
 * Cancel listener for the history dialog, called when the dialog is dismissed without a button,
 * such as by the back key. It only records an analytics event.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class HistoryCancelListener implements DialogInterface.OnCancelListener {

    final FinishedFileListFragment fragment;

    HistoryCancelListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsUtil.logEventAndMark(fragment.getContext(), "browser dialog", "auto cancel history item", "");
    }
}
