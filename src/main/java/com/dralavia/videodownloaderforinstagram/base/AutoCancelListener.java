/*
 * Logs an analytics event when the delete-history confirmation dialog of a preview screen is
 * cancelled. It holds the preview activity only to use as the context for that log.
 */
package com.dralavia.videodownloaderforinstagram.base;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class AutoCancelListener implements DialogInterface.OnCancelListener {
    final BasePreActivity activity;

    AutoCancelListener(BasePreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsUtil.logEventAndMark(activity, "browser dialog", "auto cancel history item", "");
    }
}
