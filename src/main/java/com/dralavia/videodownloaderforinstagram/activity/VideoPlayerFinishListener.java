package com.dralavia.videodownloaderforinstagram.activity;

import unnamed.PlayerFinishCallback;

/**
 * 回调时关闭 VideoPlayerActivity。
 */
class VideoPlayerFinishListener implements PlayerFinishCallback {
  final VideoPlayerActivity activity;

  VideoPlayerFinishListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinish(boolean shouldContinuePlay) {
    activity.finish();
  }
}
