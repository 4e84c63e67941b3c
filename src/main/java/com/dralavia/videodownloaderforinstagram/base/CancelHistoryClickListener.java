/*
 * Negative-button listener of the preview delete dialog. It only logs an analytics event, and the
 * dialog then closes through the button's default behaviour.
 */
package com.dralavia.videodownloaderforinstagram.base;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class CancelHistoryClickListener implements DialogInterface.OnClickListener {
    final BasePreActivity activity;

    CancelHistoryClickListener(BasePreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtil.logEventAndMark(activity, "browser dialog", "click cancel history item", "");
    }
}
