/*
 * Runnable that shows the media controller of VideoPreActivity when both the controller and the
 * video view exist, and reports rather than propagates any exception thrown by show().
 */
package com.dralavia.videodownloaderforinstagram.activity;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class ResumeVideoRunnable implements Runnable {

    final VideoPreActivity activity;

    ResumeVideoRunnable(VideoPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaController != null && activity.videoView != null) {
            try {
                activity.mediaController.show();
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsUtil.reportException(activity, "VideoPreActivity/resumeVideo", e, false);
            }
        }
    }
}
