/*
 * Ad callback that finishes VideoPlayerActivity when the ad completes, ignoring the
 * shouldContinuePlay flag.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import unnamed.AdListener;

/**
 * 回调时关闭 VideoPlayerActivity。
 */
class VideoPlayerFinishListener implements AdListener {
  final VideoPlayerActivity activity;

  VideoPlayerFinishListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdFinished(boolean shouldContinuePlay) {
    activity.finish();
  }
}
