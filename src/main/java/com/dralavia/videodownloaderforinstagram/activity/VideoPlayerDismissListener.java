/*
 * Logs an analytics event when the history-item dialog is cancelled without a button press, such
 * as by a back press or a tap outside it.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class VideoPlayerDismissListener implements DialogInterface.OnCancelListener {
    final VideoPlayerActivity activity;

    VideoPlayerDismissListener(VideoPlayerActivity o) {
        activity = o;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsUtil.logEventAndMark(activity, "browser dialog", "auto cancel history item", "");
    }
}
