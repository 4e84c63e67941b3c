/*
 * Loops playback in VideoPreActivity. On completion it stores position 1 in the activity's
 * savedPosition, seeks the VideoView there, starts it again and logs an analytics event.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.media.MediaPlayer;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

/**
 * VideoPreActivity 的播放完成监听器：播放结束后从头循环播放。
 */
class VideoPreCompletionListener implements MediaPlayer.OnCompletionListener {
  final VideoPreActivity activity;

  VideoPreCompletionListener(VideoPreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    // The restart point is 1 ms rather than 0, and it is written to savedPosition so the activity
    // holds the same value.
    activity.savedPosition = 1;
    activity.videoView.seekTo(activity.savedPosition);
    activity.videoView.start();
    AnalyticsUtil.logEventAndMark(activity, "VieoPreActivity", "播放视频完成", "");
  }
}
