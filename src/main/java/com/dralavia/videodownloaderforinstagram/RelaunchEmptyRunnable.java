/*
 * Runnable that clears DownloadHelper's activity state, starts EmptyActivity from MainActivity and
 * then finishes MainActivity, so the task continues in EmptyActivity.
 */
package com.dralavia.videodownloaderforinstagram;

import android.content.Intent;

import com.dralavia.videodownloaderforinstagram.activity.EmptyActivity;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;

/**
 * 清理 activity 状态后通过 EmptyActivity 重新启动应用。
 */
class RelaunchEmptyRunnable implements Runnable {
  final MainActivity activity;

  RelaunchEmptyRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // State is cleared before the new activity is started.
    DownloadHelper.clearActivityState();
    Intent mStartActivity = new Intent(activity, EmptyActivity.class);
    activity.startActivity(mStartActivity);
    activity.finish();
  }
}
