/*
 * Finishes VideoPlayerActivity when its ad flow ends; the boolean argument, named facebook here,
 * is not consulted.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import unnamed.AdListener;

class VideoPlayerFinishListener2 implements AdListener {
    final VideoPlayerActivity activity;

    VideoPlayerFinishListener2(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished(boolean facebook) {
        activity.finish();
    }
}
