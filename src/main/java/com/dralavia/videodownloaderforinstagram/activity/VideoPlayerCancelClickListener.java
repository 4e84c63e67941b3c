/*
 * Logs an analytics event when the cancel button of the video player's history-item dialog is
 * pressed; it takes no other action, so the dialog closes as usual.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class VideoPlayerCancelClickListener implements  DialogInterface.OnClickListener{

    final VideoPlayerActivity activity;

    VideoPlayerCancelClickListener(VideoPlayerActivity o) {
        activity = o;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtil.logEventAndMark(activity, "browser dialog", "click cancel history item", "");
    }
}
