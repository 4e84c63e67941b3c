/*
 * Background thread that renames the download directory for Splash_B_Activity, reporting any
 * exception to ErrorReporter and LogManager, then schedules message 1 on the activity's handler.
 */
package com.dralavia.videodownloaderforinstagram;

import com.dralavia.videodownloaderforinstagram.util.LogManager;

import unnamed.ErrorReporter;

/**
 * 在后台重命名下载目录，结束后通知 Splash_B_Activity 的 Handler。
 */
class SplashInitThread extends Thread {
  final Splash_B_Activity activity;

  SplashInitThread(Splash_B_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      activity.renameDownloadDir();
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.getInstance().report(activity, e);
      LogManager.log(activity, "rename download dir fail exception = " + e.getMessage());
    } finally {
      // The finally block sends message 1 after 300 ms whether or not renaming failed. It only
      // does so while the activity is neither finishing nor being recreated for a configuration
      // change.
      if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
        activity.handler.sendEmptyMessageDelayed(1, 300);
      }
    }
  }
}
