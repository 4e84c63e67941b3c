/*
 * Runs the same steps as RelaunchEmptyRunnable: it clears DownloadHelper's activity state, starts
 * EmptyActivity and finishes MainActivity.
 */
package com.dralavia.videodownloaderforinstagram;

import android.content.Intent;

import com.dralavia.videodownloaderforinstagram.activity.EmptyActivity;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;

/**
 * 清理 activity 状态后重新启动应用。
 */
class RestartAppRunnable implements Runnable {
  final MainActivity activity;

  RestartAppRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Any exception from these steps is caught and only printed. If startActivity throws, finish
    // is never reached and MainActivity stays open.
    try {
      DownloadHelper.clearActivityState();
      Intent mStartActivity = new Intent(activity, EmptyActivity.class);
      activity.startActivity(mStartActivity);
      activity.finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
