package com.dralavia.videodownloaderforinstagram.activity;

import unnamed.FinishCallback;

class VideoPlayerFinishListener2 implements FinishCallback {
    final VideoPlayerActivity activity;

    VideoPlayerFinishListener2(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(boolean facebook) {
        activity.finish();
    }
}
