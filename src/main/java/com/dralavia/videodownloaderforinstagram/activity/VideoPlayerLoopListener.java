/*
 * Confirmation callback for VideoPlayerActivity: on confirm it passes the activity's current
 * fileInfo to confirmDelete, so the action targets whichever file is loaded.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

class VideoPlayerLoopListener implements PermissionHelper.PlayerCallback {
    final VideoPlayerActivity activity;

    VideoPlayerLoopListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.confirmDelete(activity.fileInfo);
    }
}
