/*
 * Volume listener for VideoPlayerActivity: a volume of exactly 0 hides the controls through
 * setControlsVisible(false), and any other value, negative ones included, shows them.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import com.dralavia.videodownloaderforinstagram.util.VolumeObserver;

class VideoPlayerOrientationListener implements VolumeObserver.VolumeListener {
    final VideoPlayerActivity activity;

    VideoPlayerOrientationListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (volume == 0) {
            activity.setControlsVisible(false);
        } else {
            activity.setControlsVisible(true);
        }
    }
}
